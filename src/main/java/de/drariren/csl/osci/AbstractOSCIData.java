/*
 * Base class for content elements whose bytes live in a ContentSwapFile. Size and stream reads go
 * straight to the swap file, while signatures and per-algorithm digests are collected in memory.
 * The class also serves as a uom Document: the id is the document name, the swap stream is its
 * input stream, and the reference resolver and content type are null.
 */
package de.drariren.csl.osci;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractOSCIData extends AbstractOSCIContent implements OSCIData, Document {

  private ContentSwapFile swapFile;

  private List<OSCISignature> signatureList = new ArrayList<OSCISignature>();

  private Map<String, byte[]> digestMap = new HashMap<String, byte[]>();

  public AbstractOSCIData(OSCIContentContainer parent,
                          String refId,
                          ContentSwapFile swapFile) {
    super(parent, refId);
    this.swapFile = swapFile;
  }

  @Override
  public InputStream getStream() throws IOException {
    return this.swapFile.getStream();
  }

  @Override
  public long getSize() {
    return this.swapFile.getSize();
  }

  @Override
  public String getSignatureId() {
    // The signature id is the swap file's prefixed ref id, so it can differ from getId();
    // containers use it as the key when matching signed parts.
    return this.swapFile.getRefId();
  }

  @Override
  public void addSignature(OSCISignature signature) {
    signatureList.add(signature);
  }

  @Override
  public List<OSCISignature> getSignatures() {
    // Returns a copy, so signatures can only be added through addSignature.
    return new ArrayList<OSCISignature>(signatureList);
  }

  @Override
  public byte[] getDigest(String digestAlgorithm) {
    return digestMap.get(digestAlgorithm);
  }

  @Override
  public void setDigest(String digestAlgorithm, byte[] digest) {
    // A second digest for the same algorithm name replaces the first.
    digestMap.put(digestAlgorithm, digest);
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return getStream();
  }

  public ReferenceResolver getReferenceResolver() {
    return null;
  }

  @Override
  public String getName() {
    return getId();
  }

  public String getContentType() {
    return null;
  }

}
