/*
 * Holds the id and parent container that every OSCI content element carries. toString returns the
 * id, so logs and debug output show the reference id directly.
 */
package de.drariren.csl.osci;

public class AbstractOSCIContent implements OSCIContent {

  private String id;

  private OSCIContentContainer parentCoCo;

  public AbstractOSCIContent(OSCIContentContainer parent,
                             String refId) {
    this.id = refId;
    this.parentCoCo = parent;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public OSCIContentContainer getParentContentContainer() {
    return this.parentCoCo;
  }

  @Override
  public String toString() {
    return getId();
  }

}
