// Stand-in for the validation framework: makes the time-stamp objects that TSPParser reads.
package de.drariren.csl.validation.tsp;

import java.security.cert.X509Certificate;
import java.util.Date;

public class DefaultTimestampFactory {

  public TimestampedObject createTimestamp(Date generationTime, X509Certificate signingCertificate) {
    return new TimestampedObject(generationTime, signingCertificate);
  }
}
