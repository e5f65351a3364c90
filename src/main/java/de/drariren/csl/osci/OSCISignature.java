/*
 * Holds one signature's name, content container and role, and gathers the signed data items added
 * to it. addContent indexes each item by its signature id in a map and also files it into one of
 * four typed lists by its runtime type. An item matching none of the four types is kept only in
 * the map. The list getters return new copies, so callers cannot change the internal lists, though
 * the items themselves are shared.
 */
package de.drariren.csl.osci;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.validate.svp.OSCISignatureRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents an OSCI Signature.
 */

public class OSCISignature extends BaseSignature {

  private String name;
  
  private OSCIContentContainer contentContainer;

  /**
   * Keyed by signature id, so a second item with the same id replaces the first here. Both items
   * still stay in their typed lists.
   */
  private Map<String, OSCIData> contentMap = new HashMap<>();
  
  private List<OSCIContentContainerReference> osciContentContainerRefList = new ArrayList<>(); 
  private List<OSCIContentData> osciContentDataList = new ArrayList<>(); 
  private List<OSCIAttachmentReference> osciAttachmentRefList  = new ArrayList<>(); 
  private List<OSCIAttachment> osciAttachmentList  = new ArrayList<>(); 
  
  private OSCISignatureRole osciSignatureRole;
  
  public OSCISignature(String name, OSCIContentContainer contentContainer, OSCISignatureRole role) {

    this.name = name;
    this.contentContainer = contentContainer;
    this.osciSignatureRole = role;
  }
  
  public OSCIContentContainer getContentContainer() {
    
    return contentContainer;
  }
  
  /**
   * Adds a new {@link OSCIData} to this signature 
   * 
   * @param osciData new {@link OSCIData}
   */
  public void addContent(OSCIData osciData) {
    
    contentMap.put(osciData.getSignatureId(), osciData);
    
    // The type checks run in this order, so an item that matches more than one type goes only into
    // the first matching list.
    if (osciData instanceof OSCIAttachment) {
     
      osciAttachmentList.add((OSCIAttachment) osciData);
      
    } else if (osciData instanceof OSCIAttachmentReference) {
     
      osciAttachmentRefList.add((OSCIAttachmentReference) osciData);
      
    } else if (osciData instanceof OSCIContentContainerReference) {
      
      osciContentContainerRefList.add((OSCIContentContainerReference) osciData);
      
    } else if (osciData instanceof OSCIContentData) {
      
      osciContentDataList.add((OSCIContentData) osciData);
    }
  }

  /**
   * Gets a specific part of this signature by its signature reference id 
   */
  public OSCIContent getContent(String sigRefId) {
    
    // Returns null when no item was added under this id.
    return contentMap.get(sigRefId);
  }
  
  /**
   * Gets a list of all parts of this signature
   */
  public List<? extends OSCIContent> getContentList() {

    // Holds at most one item per signature id. The order follows HashMap iteration, not the order
    // in which items were added.
    return new ArrayList<>(contentMap.values());
  }
  
  public List<OSCIContentData> getContentDataList() {
    
    // A fresh copy on each call; adding to or clearing it leaves this signature unchanged.
    return new ArrayList<>(osciContentDataList);
  }
  
  public List<OSCIAttachment> getAttachmentList() {
    
    return new ArrayList<>(osciAttachmentList);
  }
  
  public List<OSCIAttachmentReference> getAttachmentReferenceList() {
    
    return new ArrayList<>(osciAttachmentRefList);
  }
  
  public List<OSCIContentContainerReference> getContentContainerReferenceList() {
    
    return new ArrayList<>(osciContentContainerRefList);
  }
  
  public String getName() {
    
    return name;
  }
  
  public OSCISignatureRole getOSCISignatureRole() {
    
    return osciSignatureRole;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<OSCISignedContentPart> getSignedContentParts() {

    return super.getSignedContentParts();
  }
}
