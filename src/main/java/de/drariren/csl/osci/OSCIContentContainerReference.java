/*
 * Swap-file-backed data for a content container reference. The parent container lists it apart
 * from nested containers and checks its id for signature coverage.
 */
package de.drariren.csl.osci;

public class OSCIContentContainerReference extends AbstractOSCIData {

  public OSCIContentContainerReference(OSCIContentContainer parent,
                                       String refId,
                                       ContentSwapFile swapFile) {
    super(parent, refId, swapFile);
  }

}
