/*
 * Swap-file-backed encrypted data that also acts as container data. It holds the attachments found
 * inside it and a list of reader certificates with no repeats.
 */
package de.drariren.csl.osci;

import de.drariren.csl.uom.jcebase.X509CertificateFacade;

import java.util.ArrayList;
import java.util.List;

public class OSCIEncryptedData extends AbstractOSCIData implements OSCIContainerData {

  private List<OSCIAttachment> attachmentList = new ArrayList<OSCIAttachment>();

  private List<X509CertificateFacade> readerCertificateList = new ArrayList<X509CertificateFacade>();

  public OSCIEncryptedData(OSCIContentContainer parent,
                           String refId,
                           ContentSwapFile swapFile) {
    super(parent, refId, swapFile);
  }

  @Override
  public void addContent(OSCIContent content) {
    // Only attachments are kept; any other content is ignored without an error.
    if (content instanceof OSCIAttachment) {
      attachmentList.add((OSCIAttachment) content);
    }
  }

  @Override
  public List<OSCIAttachment> getContentList() {
    return new ArrayList<OSCIAttachment>(attachmentList);
  }

  public List<OSCIAttachment> getAttachmentList() {
    return new ArrayList<OSCIAttachment>(attachmentList);
  }

  /**
   * Package-private, so only classes in this package can add reader certificates. contains relies
   * on X509CertificateFacade equality to skip repeats.
   */
  void addReaderCertificate(X509CertificateFacade cert) {
    if (!readerCertificateList.contains(cert)) {
      readerCertificateList.add(cert);
    }
  }

  public List<X509CertificateFacade> getReaderCertificateList() {
    return new ArrayList<X509CertificateFacade>(readerCertificateList);
  }

  @Override
  public <T> T apply(OSCIContainerDataProcessor<T> processor) {
    // Double dispatch: selects the processor's encrypted data overload.
    return processor.process(this);
  }

}
