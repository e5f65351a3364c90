/*
 * Swap-file-backed content data, which the mapper reports by id in a container's content data
 * list.
 */
package de.drariren.csl.osci;

public class OSCIContentData extends AbstractOSCIData {

  public OSCIContentData(OSCIContentContainer parent,
                         String refId,
                         ContentSwapFile swapFile) {
    super(parent, refId, swapFile);
  }

}
