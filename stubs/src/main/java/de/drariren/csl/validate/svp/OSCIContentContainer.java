// Stand-in for the validation framework: the result data of a content container.
package de.drariren.csl.validate.svp;

import java.util.ArrayList;
import java.util.List;

public class OSCIContentContainer extends OSCIContainerData {

  private boolean signed;

  private final List<String> attachmentList = new ArrayList<>();

  private final List<String> contentDataList = new ArrayList<>();

  public boolean isSigned() {
    return signed;
  }

  public void setSigned(boolean signed) {
    this.signed = signed;
  }

  public List<String> getAttachmentList() {
    return attachmentList;
  }

  public List<String> getContentDataList() {
    return contentDataList;
  }
}
