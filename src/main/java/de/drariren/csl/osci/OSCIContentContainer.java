/*
 * Indexes the contents of one OSCI content container by reference id and sorts them into typed
 * lists, while tracking signatures and colliding ids. Data elements are keyed by their prefixed
 * signature id and other contents by their plain id. The ref-id set holds only the kinds a
 * signature can cover. getUnsignedContentList subtracts a signature's signed parts from that set
 * to find what the signature leaves out.
 */
package de.drariren.csl.osci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OSCIContentContainer extends AbstractOSCIContent implements OSCIContainerData {

  /**
   * Keyed by ref id. With duplicates the later content wins, so getContentList returns only one
   * item per id.
   */
  private Map<String, OSCIContent> contentMap = new HashMap<String, OSCIContent>();

  private List<OSCISignature> signatureList = new ArrayList<OSCISignature>();

  private List<OSCIContentData> contentDataList = new ArrayList<OSCIContentData>();

  private List<OSCIAttachmentReference> attachmentRefList = new ArrayList<OSCIAttachmentReference>();

  private List<OSCIAttachment> attachmentList = new ArrayList<OSCIAttachment>();

  private List<OSCIContentContainerReference> cocoRefList = new ArrayList<OSCIContentContainerReference>();

  private List<OSCIContentContainer> cocoList = new ArrayList<OSCIContentContainer>();

  private List<OSCIEncryptedData> encDataList = new ArrayList<OSCIEncryptedData>();

  /**
   * Every content that shared a ref id with another, with the first occurrence listed only once.
   */
  private List<OSCIContent> duplicateRefIdContentList = new ArrayList<OSCIContent>();

  private Set<String> refIdSet = new HashSet<String>(); // contains only the contents with ref id

  public OSCIContentContainer(OSCIContentContainer parent,
                              String refId) {
    super(parent, refId);
  }

  @Override
  public void addContent(OSCIContent content) {
    // Data elements use getSignatureId, the prefix plus the RefID, so the keys match the ref ids
    // in signed content parts; a plain container falls back to getId.
    String contentRefId = content instanceof OSCIData ? ((OSCIData) content).getSignatureId() : content.getId();
    OSCIContent lastContent = this.contentMap.get(contentRefId);
    if (lastContent != null) {
      // Adding the very same object again does nothing, so it is neither listed twice nor reported
      // as a duplicate.
      if (lastContent == content) {
        return;
      }
      // Example: adding A, B and C under one id gives [A, B, C]. A is recorded once even though B
      // and C both collide with the id.
      if (!duplicateRefIdContentList.contains(lastContent)) {
        duplicateRefIdContentList.add(lastContent);
      }
      duplicateRefIdContentList.add(content);
    }
    contentMap.put(contentRefId, content); // may overwrite an existing entry

    // A duplicate still goes into its typed list, so the typed lists can hold more items than
    // getContentList. Content of any other type is kept only in the map.
    if (content instanceof OSCIEncryptedData) {
      refIdSet.add(contentRefId);
      encDataList.add((OSCIEncryptedData) content);
    } else if (content instanceof OSCIContentContainerReference) {
      refIdSet.add(contentRefId);
      cocoRefList.add((OSCIContentContainerReference) content);
    } else if (content instanceof OSCIContentContainer) {
      // Nested containers get no ref-id entry, so an unsigned-content check never reports them.
      cocoList.add((OSCIContentContainer) content);
    } else if (content instanceof OSCIAttachmentReference) {
      refIdSet.add(contentRefId);
      attachmentRefList.add((OSCIAttachmentReference) content);
    } else if (content instanceof OSCIAttachment) {
      refIdSet.add(contentRefId);
      attachmentList.add((OSCIAttachment) content);
    } else if (content instanceof OSCIContentData) {
      refIdSet.add(contentRefId);
      contentDataList.add((OSCIContentData) content);
    }
  }

  public OSCIContent getContent(String sigRefId) {
    return this.contentMap.get(sigRefId);
  }

  @Override
  public List<OSCIContent> getContentList() {
    return new ArrayList<OSCIContent>(contentMap.values());
  }

  public List<OSCIContentData> getContentDataList() {
    return new ArrayList<OSCIContentData>(contentDataList);
  }

  public List<OSCIAttachmentReference> getAttachmentReferenceList() {
    return new ArrayList<OSCIAttachmentReference>(attachmentRefList);
  }

  public List<OSCIAttachment> getAttachmentList() {
    return new ArrayList<OSCIAttachment>(attachmentList);
  }

  public List<OSCIContentContainerReference> getContentContainerReferenceList() {
    return new ArrayList<OSCIContentContainerReference>(cocoRefList);
  }

  public List<OSCIContentContainer> getContentContainerList() {
    return new ArrayList<OSCIContentContainer>(cocoList);
  }

  public List<OSCIEncryptedData> getEncryptedDataList() {
    return new ArrayList<OSCIEncryptedData>(encDataList);
  }

  public void addSignature(OSCISignature signature) {
    this.signatureList.add(signature);
  }

  public List<OSCISignature> getSignatureList() {
    return new ArrayList<OSCISignature>(signatureList);
  }

  public boolean isSigned() {
    // True once at least one signature has been added; the signatures themselves are not checked
    // here.
    return signatureList.size() > 0;
  }

  public List<OSCIContent> getUnsignedContentList(OSCISignature signature) {
    // Works on a copy, so refIdSet keeps every id for later signatures.
    Set<String> unsignedRefIds = new HashSet<String>(refIdSet);
    // signedref-contentparts herausnehmen
    for (OSCISignedContentPart contentPart : signature.getSignedContentParts()) {
      // Example: refIdSet {a, b, c} and signed parts a and x leave {b, c}. x is not in the set, so
      // removing it has no effect.
      unsignedRefIds.remove(contentPart.getRefId());
    }
    // den verbliebenen IDs die Inhalte zuordnen
    List<OSCIContent> unsignedContentList = new ArrayList<OSCIContent>();
    // The order follows the HashSet and is unspecified. For a duplicated id the map returns only
    // the last content added.
    for (String refId : unsignedRefIds) {
      unsignedContentList.add(this.contentMap.get(refId));
    }
    return unsignedContentList;
  }

  public List<OSCIContent> getDuplicateRefIdContentList() {
    return new ArrayList<OSCIContent>(duplicateRefIdContentList);
  }

  @Override
  public <T> T apply(OSCIContainerDataProcessor<T> processor) {
    // Double dispatch: selects the processor's content container overload.
    return processor.process(this);
  }

}
