// Stand-in for the validation framework: wraps an X.509 certificate; equal when the certificates are.
package de.drariren.csl.uom.jcebase;

import java.security.cert.X509Certificate;

public class X509CertificateImpl implements X509CertificateFacade {

  private final X509Certificate certificate;

  public X509CertificateImpl(X509Certificate certificate) {
    this.certificate = certificate;
  }

  @Override
  public X509Certificate getX509Certificate() {
    return certificate;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof X509CertificateImpl && certificate.equals(((X509CertificateImpl) other).certificate);
  }

  @Override
  public int hashCode() {
    return certificate.hashCode();
  }
}
