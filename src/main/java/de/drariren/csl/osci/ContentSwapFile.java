/*
 * Spools one OSCI message part into a temp-file-backed SwapFile registered with a TempDataManager,
 * and records the part's prefixed reference id. The three create factories differ only in how the
 * bytes are produced. Raw streams are copied in. XML-producing parts are written through the swap
 * stream, which is closed in a finally block even when writing throws.
 */
package de.drariren.csl.osci;

import de.drariren.csl.uom.util.SwapFile;
import de.drariren.csl.uom.util.TempDataManager;
import de.calvilia.osci12.OSCIException;
import de.calvilia.osci12.encryption.OSCICipherException;
import de.calvilia.osci12.messageparts.Attachment;
import de.calvilia.osci12.messageparts.Content;
import de.calvilia.osci12.messageparts.EncryptedDataOSCI;
import de.calvilia.osci12.messageparts.MessagePart;
import de.calvilia.osci12.messageparts.MessagePartsFactory;

import java.io.IOException;

public class ContentSwapFile extends SwapFile {

  private String refId;

  public ContentSwapFile(TempDataManager manager, int threshold) {
    super(manager.createTempFile("ContentSwapFile", ".data"), threshold);
    // The file is registered with the manager in the constructor, before any data is written.
    manager.add(this);
  }

  public static ContentSwapFile create(TempDataManager manager, Content content, int threshold) throws IOException, OSCIException {
    ContentSwapFile swapFile = new ContentSwapFile(manager, threshold);
    swapFile.setRefId(content);
    // Content type 2 is copied byte for byte from its content stream; every other type is
    // serialized with writeXML.
    if (content.getContentType() == 2) {
      swapFile.create(content.getContentStream());
    } else {
      try {
        // The false flag is passed through unchanged to writeXML.
        content.writeXML(swapFile.getSwapStream(), false);
      } finally {
        swapFile.closeSwapStream();
      }
    }
    return swapFile;
  }

  public static ContentSwapFile create(TempDataManager manager, Attachment attachment, int threshold) throws OSCICipherException, IOException {

    ContentSwapFile swapFile = new ContentSwapFile(manager, threshold);
    swapFile.setRefId(attachment);
    swapFile.create(attachment.getStream());
    return swapFile;
  }

  public static ContentSwapFile create(TempDataManager manager, EncryptedDataOSCI encryptedData, int threshold) throws OSCIException, IOException {
    ContentSwapFile swapFile = new ContentSwapFile(manager, threshold);
    swapFile.setRefId(encryptedData);
    try {
      MessagePartsFactory.writeXML(encryptedData, swapFile.getSwapStream());
    } finally {
      swapFile.closeSwapStream();
    }
    return swapFile;
  }

  public String getRefId() {
    return this.refId;
  }

  protected void setRefId(MessagePart msgPart) {
    // Ref id = the reference prefix from OSCIUtil followed by the part's own RefID.
    // AbstractOSCIData returns this as its signature id, and OSCIContentContainer compares it with
    // the ref ids of signed content parts.
    this.refId = OSCIUtil.getReferencePrefix(msgPart) + msgPart.getRefID();
  }

}
