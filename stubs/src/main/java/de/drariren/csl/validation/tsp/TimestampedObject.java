// Stand-in for the validation framework: a time-stamp with its generation time and the certificate of its signer.
package de.drariren.csl.validation.tsp;

import java.security.cert.X509Certificate;
import java.util.Date;

public class TimestampedObject {

  private final Date generationTime;

  private final X509Certificate signingCertificate;

  public TimestampedObject(Date generationTime, X509Certificate signingCertificate) {
    this.generationTime = generationTime;
    this.signingCertificate = signingCertificate;
  }

  public Date getGenerationTime() {
    return generationTime;
  }

  public X509Certificate getSigningCertificate() {
    return signingCertificate;
  }
}
