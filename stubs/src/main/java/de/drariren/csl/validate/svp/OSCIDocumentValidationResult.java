// Stand-in for the validation framework: the result of an OSCI container with its mapped container data.
package de.drariren.csl.validate.svp;

public class OSCIDocumentValidationResult extends DocumentValidationResult {

  private OSCIContainerData osciContainerData;

  public OSCIContainerData getOSCIContainerData() {
    return osciContainerData;
  }

  public void setOSCIContainerData(OSCIContainerData osciContainerData) {
    this.osciContainerData = osciContainerData;
  }
}
