/*
 * Swap-file-backed data for an attachment reference. OSCIContentContainer lists it apart from
 * attachments and checks its id for signature coverage.
 */
package de.drariren.csl.osci;

public class OSCIAttachmentReference extends AbstractOSCIData {

  public OSCIAttachmentReference(OSCIContentContainer parent,
                                 String refId,
                                 ContentSwapFile swapFile) {
    super(parent, refId, swapFile);
  }

}
