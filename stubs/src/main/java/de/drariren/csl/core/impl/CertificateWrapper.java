// Stand-in for the validation framework: wraps an X.509 certificate as a certificate of the validation.
package de.drariren.csl.core.impl;

import de.drariren.csl.uom.validate.commons.Certificate;

import java.security.cert.X509Certificate;

public class CertificateWrapper implements Certificate {

  private final X509Certificate certificate;

  public CertificateWrapper(X509Certificate certificate) {
    this.certificate = certificate;
  }

  @Override
  public X509Certificate getX509Certificate() {
    return certificate;
  }
}
