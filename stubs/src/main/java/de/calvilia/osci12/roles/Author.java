// Stand-in for the OSCI 1.2 library: another author of a message, known by its signature certificate.
package de.calvilia.osci12.roles;

import java.security.cert.X509Certificate;

public class Author extends Role
{
  public Author(X509Certificate signatureCertificate)
  {
    super(null, signatureCertificate);
  }
}
