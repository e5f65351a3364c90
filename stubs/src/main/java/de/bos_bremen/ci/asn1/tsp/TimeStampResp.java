// Stand-in for the ASN.1 library: an RFC 3161 time-stamp response, read with BouncyCastle.
package de.bos_bremen.ci.asn1.tsp;

import de.bos_bremen.ci.BSource;
import de.bos_bremen.ci.asn1.ParseException;

import java.io.IOException;

import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;

public class TimeStampResp {

  private final SignatureTimeStampToken timeStampToken;

  public TimeStampResp(BSource source) throws ParseException {
    try {
      TimeStampToken token = new TimeStampResponse(source.getBytes()).getTimeStampToken();
      timeStampToken = token == null ? null : new SignatureTimeStampToken(new BSource(token.getEncoded()));
    } catch (TSPException | IOException | RuntimeException e) {
      throw new ParseException("Not a time-stamp response", e);
    }
  }

  /**
   * Null when the response holds no token.
   */
  public SignatureTimeStampToken getTimeStampToken() {
    return timeStampToken;
  }
}
