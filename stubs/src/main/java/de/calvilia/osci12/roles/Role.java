// Stand-in for the OSCI 1.2 library: a party of a message with its cipher and signature certificates.
package de.calvilia.osci12.roles;

import java.security.cert.X509Certificate;

public abstract class Role
{
  private final X509Certificate cipherCertificate;

  private final X509Certificate signatureCertificate;


  protected Role(X509Certificate cipherCertificate, X509Certificate signatureCertificate)
  {
    this.cipherCertificate = cipherCertificate;
    this.signatureCertificate = signatureCertificate;
  }


  public boolean hasCipherCertificate()
  {
    return cipherCertificate != null;
  }


  public boolean hasSignatureCertificate()
  {
    return signatureCertificate != null;
  }


  public X509Certificate getCipherCertificate() throws OSCIRoleException
  {
    if (cipherCertificate == null)
    {
      throw new OSCIRoleException(getClass().getSimpleName() + " has no cipher certificate");
    }
    return cipherCertificate;
  }


  public X509Certificate getSignatureCertificate() throws OSCIRoleException
  {
    if (signatureCertificate == null)
    {
      throw new OSCIRoleException(getClass().getSimpleName() + " has no signature certificate");
    }
    return signatureCertificate;
  }
}
