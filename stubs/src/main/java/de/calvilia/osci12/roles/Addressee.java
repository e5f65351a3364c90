// Stand-in for the OSCI 1.2 library: the addressee of a message, known by its cipher certificate.
package de.calvilia.osci12.roles;

import java.security.cert.X509Certificate;

public class Addressee extends Role
{
  public Addressee(X509Certificate cipherCertificate)
  {
    super(cipherCertificate, null);
  }
}
