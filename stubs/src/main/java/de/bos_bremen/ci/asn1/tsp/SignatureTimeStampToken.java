// Stand-in for the ASN.1 library: an RFC 3161 time-stamp token (CMS signed data over a TSTInfo), read with BouncyCastle.
package de.bos_bremen.ci.asn1.tsp;

import de.bos_bremen.ci.BSource;
import de.bos_bremen.ci.asn1.ParseException;
import de.bos_bremen.ci.asn1.cms.SignedData;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;

public class SignatureTimeStampToken {

  private final SignedData signedData;

  public SignatureTimeStampToken(BSource source) throws ParseException {
    try {
      CMSSignedData cms = new CMSSignedData(source.getBytes());
      if (!PKCSObjectIdentifiers.id_ct_TSTInfo.getId().equals(cms.getSignedContentTypeOID())) {
        throw new ParseException("CMS signed data holds no TSTInfo", null);
      }
      signedData = new SignedData(cms);
    } catch (CMSException | RuntimeException e) {
      throw new ParseException("Not a time-stamp token", e);
    }
  }

  public SignedData getSignedData() {
    return signedData;
  }

  public SignedData getContent() {
    return signedData;
  }
}
