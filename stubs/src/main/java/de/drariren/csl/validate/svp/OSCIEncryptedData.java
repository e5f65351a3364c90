// Stand-in for the validation framework: the result data of encrypted data.
package de.drariren.csl.validate.svp;

import java.util.ArrayList;
import java.util.List;

public class OSCIEncryptedData extends OSCIContainerData {

  private final List<String> attachmentList = new ArrayList<>();

  public List<String> getAttachmentList() {
    return attachmentList;
  }
}
