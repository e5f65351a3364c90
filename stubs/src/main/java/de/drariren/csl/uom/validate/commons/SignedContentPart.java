// Stand-in for the validation framework: a part that a signature covers, with its digests.
package de.drariren.csl.uom.validate.commons;

import de.bos_bremen.algorithm_identifier.DigestAlgorithm;

import java.io.InputStream;

public interface SignedContentPart {

  void setContentName(String contentName);

  String getContentName();

  InputStream getContentPart();

  String getRefId();

  DigestAlgorithm getDigestAlgorithm();

  byte[] getDigest();

  byte[] getCalculatedDigest();

  void setCalculatedDigest(byte[] digest);
}
