package de.drariren.csl.osci;

import de.bos_bremen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.validate.commons.SignedContentPart;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link OSCIData} which is signed by {@link OSCIData} and calculated digest.
 *
 */

public class OSCISignedContentPart implements SignedContentPart  {

  private String contentName;
  private byte[] digest;
  private DigestAlgorithm digestAlgorithm;
  private OSCIData osciData;
  
  /**
   * Constructs an new instance.
   * 
   * @param osciData the content which is signed (encrypted or not).
   * @param digest the already calculated digest
   * @param digestAlgorithm the used digest algorithm
   */
  public OSCISignedContentPart(OSCIData osciData, byte[] digest, DigestAlgorithm digestAlgorithm) {
    
    // The content name comes from getId(), while getRefId() uses getSignatureId(); the two
    // identifiers are separate.
    setContentName(osciData.getId());
    
    this.digest = digest;
    this.osciData = osciData;
    this.digestAlgorithm = digestAlgorithm;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setContentName(String contentName) {
    
    this.contentName = contentName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getContentName() {
    
    return contentName;
  }  

  /**
   * Returns the stream. 
   * 
   * @throws IllegalArgumentException When unable to access.
   */ 
  @Override
  public InputStream getContentPart() throws IllegalArgumentException {
    
    try {
      
      return osciData.getStream();
      
    } catch (IOException io_ex) {
      
      // IOException is rethrown unchecked, so callers of the interface method need no checked
      // handling.
      throw new IllegalArgumentException(io_ex);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getRefId() {
    
    return osciData.getSignatureId();
  }

  @Override
  public DigestAlgorithm getDigestAlgorithm() {
    
    return digestAlgorithm;
  }

  @Override
  public byte[] getDigest() {
    
    // The digest given at construction, which is not recomputed; compare it with
    // getCalculatedDigest.
    return digest;
  }

  @Override
  public byte[] getCalculatedDigest() {

    // Calculated digests live on the shared OSCIData, keyed by algorithm URI. Parts with the same
    // data and algorithm therefore see each other's value.
    return osciData.getDigest(digestAlgorithm.getURI());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setCalculatedDigest(byte[] data) {

    osciData.setDigest(digestAlgorithm.getURI(), data);
  }
}
