// Stand-in for the OSCI 1.2 library: the originator of a message.
package de.calvilia.osci12.roles;

import java.security.cert.X509Certificate;

public class Originator extends Role
{
  public Originator(X509Certificate cipherCertificate, X509Certificate signatureCertificate)
  {
    super(cipherCertificate, signatureCertificate);
  }
}
