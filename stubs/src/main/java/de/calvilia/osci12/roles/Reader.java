// Stand-in for the OSCI 1.2 library: another reader of a message, known by its cipher certificate.
package de.calvilia.osci12.roles;

import java.security.cert.X509Certificate;

public class Reader extends Role
{
  public Reader(X509Certificate cipherCertificate)
  {
    super(cipherCertificate, null);
  }
}
