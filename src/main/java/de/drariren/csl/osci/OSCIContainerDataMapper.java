/*
 * Converts each kind of container data into its counterpart in the validate.svp result model;
 * OSCIContainerData.apply picks the overload. Containers and encrypted data are reduced to ids:
 * their own id plus the ids of their attachments and, for containers, of their content data. A
 * message keeps its subject, its reception date and three certificates.
 */
package de.drariren.csl.osci;

import java.util.List;

public class OSCIContainerDataMapper implements OSCIContainerDataProcessor<de.drariren.csl.validate.svp.OSCIContainerData> {

  @Override
  public de.drariren.csl.validate.svp.OSCIContainerData process(OSCIContentContainer containerData) {
    de.drariren.csl.validate.svp.OSCIContentContainer result = new de.drariren.csl.validate.svp.OSCIContentContainer();
    result.setId(containerData.getId());
    // True as soon as one signature has been added to the container; this does not check whether
    // the signature is valid.
    result.setSigned(containerData.isSigned());

    List<String> attachmentList = result.getAttachmentList();
    // The ids come from OSCIData.getId, not from the prefixed signature ids.
    List<OSCIAttachment> attachments = containerData.getAttachmentList();
    if (attachments != null) {
      for (OSCIAttachment attachment : attachments) {
        attachmentList.add(attachment.getId());
      }
    }

    List<String> contentDataList = result.getContentDataList();
    // Only OSCIContentData items appear here; references, nested containers and encrypted data are
    // not mapped.
    List<OSCIContentData> contentDataItems = containerData.getContentDataList();
    if (contentDataItems != null) {
      for (OSCIContentData data : contentDataItems) {
        contentDataList.add(data.getId());
      }
    }
    return result;
  }

  @Override
  public de.drariren.csl.validate.svp.OSCIContainerData process(OSCIEncryptedData encryptedData) {

    de.drariren.csl.validate.svp.OSCIEncryptedData result = new de.drariren.csl.validate.svp.OSCIEncryptedData();
    result.setId(encryptedData.getId());
    List<String> attachmentList = result.getAttachmentList();

    // Encrypted data only holds attachments, because its addContent drops every other kind of
    // content.
    List<OSCIAttachment> attachments = encryptedData.getAttachmentList();
    if (attachments != null) {
      for (OSCIAttachment attachment : attachments) {
        attachmentList.add(attachment.getId());
      }
    }
    return result;
  }

  @Override
  public de.drariren.csl.validate.svp.OSCIContainerData process(OSCIMessage message) {
    de.drariren.csl.validate.svp.OSCIMessage result = new de.drariren.csl.validate.svp.OSCIMessage();
    result.setId(message.getId());
    result.setSubject(message.getSubject());
    ProcessCardTimestamp receptionTimestamp = message.getReceptionTimestamp();
    // A creation entry that is missing or can't be parsed left the timestamp null in OSCIMessage,
    // so the result gets no reception date.
    if (receptionTimestamp != null) {
      result.setReceptionTimestamp(receptionTimestamp.getDate());
    }
    // Each certificate is passed on as it is and stays null when the role or that certificate was
    // absent from the stored message.
    result.setAddressee(message.getAddresseeCypherCertificate());
    result.setOriginator(message.getOriginatorCypherCertificate());
    result.setOriginatorSignature(message.getOriginatorSignatureCertificate());
    return result;
  }

}
