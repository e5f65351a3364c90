// Stand-in for the validation framework: reads the generation time and the signer's certificate of an RFC 3161 time-stamp token with BouncyCastle.
package de.drariren.csl.validation.tsp;

import de.bos_bremen.ci.asn1.cms.SignedData;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;

public class TSPParser {

  public TSPParser(AlgorithmManager algorithmManager) {
  }

  /**
   * The time-stamped data is not compared with the token's imprint here.
   *
   * @throws IllegalArgumentException when the signed data is no time-stamp token
   */
  public List<TimestampedObject> parse(SignedData signedData, byte[] timestampedData, DefaultTimestampFactory factory) {
    try {
      TimeStampToken token = new TimeStampToken(signedData.getCMSSignedData());
      X509Certificate signer = null;
      Collection<X509CertificateHolder> matches = token.getCertificates().getMatches(token.getSID());
      if (!matches.isEmpty()) {
        signer = new JcaX509CertificateConverter().getCertificate(matches.iterator().next());
      }
      return List.of(factory.createTimestamp(token.getTimeStampInfo().getGenTime(), signer));
    } catch (TSPException | IOException | CertificateException e) {
      throw new IllegalArgumentException("Cannot read time-stamp token", e);
    }
  }
}
