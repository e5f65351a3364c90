// Stand-in for the ASN.1 library: CMS signed data, held as BouncyCastle's CMSSignedData.
package de.bos_bremen.ci.asn1.cms;

import org.bouncycastle.cms.CMSSignedData;

public class SignedData {

  private final CMSSignedData cmsSignedData;

  public SignedData(CMSSignedData cmsSignedData) {
    this.cmsSignedData = cmsSignedData;
  }

  public CMSSignedData getCMSSignedData() {
    return cmsSignedData;
  }
}
