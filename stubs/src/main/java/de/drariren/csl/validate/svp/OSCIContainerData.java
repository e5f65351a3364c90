// Stand-in for the validation framework: the result data of an OSCI message, content container or encrypted data.
package de.drariren.csl.validate.svp;

public class OSCIContainerData {

  private String id;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
