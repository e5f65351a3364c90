/*
 * Content backed by readable bytes. It has a signature id used to match signed parts, and holds
 * signatures and per-algorithm digests that callers add.
 */
package de.drariren.csl.osci;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface OSCIData extends OSCIContent {

  long getSize();

  InputStream getStream() throws IOException;

  String getSignatureId();

  void addSignature(OSCISignature signature);

  List<OSCISignature> getSignatures();

  byte[] getDigest(String digestAlgorithm);

  void setDigest(String digestAlgorithm, byte[] digest);

}
