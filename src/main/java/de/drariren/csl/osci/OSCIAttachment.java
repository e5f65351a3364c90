/*
 * Swap-file-backed attachment data; containers sort it into their attachment lists by this type.
 */
package de.drariren.csl.osci;

public class OSCIAttachment extends AbstractOSCIData {

  public OSCIAttachment(OSCIContentContainer parent,
                        String refId,
                        ContentSwapFile swapFile) {
    super(parent, refId, swapFile);
  }

}
