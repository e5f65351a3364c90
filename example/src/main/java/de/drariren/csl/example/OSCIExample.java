/*
 * Validates each OSCI message file named on the command line and prints what the validator found.
 * Each file is wrapped as signed data and validated with every known document and signature
 * criterion under the default policy. The resulting tree is printed recursively, and the
 * unsigned-container functional check then reads the whole tree and prints its verdict using texts
 * from the root-locale bundle. A file the plugin rejects is reported and skips the rest of its
 * loop. Any other file that the converter recognises as a CE archive message is also converted,
 * and its process card is printed.
 */
package de.drariren.csl.example;

import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.messagetypes.CEConverter;
import de.calvilia.osci12.messagetypes.StoredMessage;
import de.drariren.csl.osci.OSCIPlugin;
import de.drariren.csl.osci.functionalchecks.UnsignedContainerCheck;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.FileDocument;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.validate.svp.DocumentValidationResult;
import de.drariren.csl.validate.svp.OSCIContainerData;
import de.drariren.csl.validate.svp.OSCIContentContainer;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.OSCIEncryptedData;
import de.drariren.csl.validate.svp.OSCIMessage;
import de.drariren.csl.validate.svp.OSCISignatureValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import org.xml.sax.SAXException;

/**
 * The host's part: validates each OSCI message file named on the command line with all known
 * criteria, prints the result tree and the functional check, and converts CE archive messages.
 */
public class OSCIExample {

  public static void main(String[] args) throws Exception {
    OSCIPlugin plugin = new OSCIPlugin();
    plugin.setConfiguration(new Configuration(new AlgorithmManager(), 64 * 1024));
    UnsignedContainerCheck check = new UnsignedContainerCheck();
    // Keys looked up in this bundle are the check's description code, the major result names and
    // the message codes. ResourceBundle.getString throws MissingResourceException for any key the
    // bundle lacks, which would end the whole run.
    ResourceBundle texts = check.getResourceBundle(Locale.ROOT);

    for (String name : args) {
      File file = new File(name);
      System.out.println("== " + name);
      // Temporary data lives only until the end of this block, so everything that reads the
      // validation result, including the functional check, has to stay inside it.
      try (TempDataManager tempDataManager = new TempDataManager()) {
        OSCIDocumentValidationResult result = plugin.validate(new SignedData(new FileDocument(file)), tempDataManager,
            OSCIPlugin.getAllKnownDocumentValidationCriteria(), OSCIPlugin.getAllKnownSignatureValidationCriteria(),
            ValidationPolicyType.DEFAULT);
        print(result, "");
        // The check takes the root result and looks at the nested and signature results beneath
        // it. Its answer is cast to ValidationResult so the major result and the message codes can
        // be read.
        ValidationResult functional = (ValidationResult) check.getInterpretedResult(result);
        System.out.print(texts.getString(check.getDescriptionMsgCode()) + " " + texts.getString(functional.getMajor().name()));
        functional.getMessages().forEach(m -> System.out.print(" - " + texts.getString(m.getCode())));
        System.out.println();
      } catch (ValidatePluginException e) {
        System.out.println("error: " + e.getMessage());
        // A file the plugin could not validate is not passed to the CE converter.
        continue;
      }
      if (CEConverter.isCEOSCI(file)) {
        try {
          StoredMessage converted = CEConverter.enableOSCI(file);
          ProcessCardBundle processCard = converted.getProcessCardBundle();
          System.out.println("CE conversion: message type " + converted.getMessageType() + ", message id "
              + processCard.getMessageId() + ", subject " + processCard.getSubject());
        } catch (SAXException e) {
          System.out.println("CE conversion error: " + e.getMessage());
        }
      }
    }
  }

  /**
   * Prints one result with its container details, its additional criterion results and its
   * signature results. It then calls itself for each nested result.
   */
  private static void print(OSCIDocumentValidationResult result, String indent) {
    System.out.println(indent + result.getObjectName() + describe(result.getOSCIContainerData()));
    for (ValidationResult additional : result.getAdditonalValidationResult()) {
      System.out.println(indent + "  result " + additional.getMajor() + " " + additional.getMinor() + " " + additional.getMessages());
    }
    for (SignatureValidationResult signatureResult : result.getSignatureResults()) {
      OSCISignatureValidationResult osci = (OSCISignatureValidationResult) signatureResult;
      ValidationResult allSigned = osci.getAllContentSignedCheck();
      System.out.println(indent + "  signature " + osci.getOsciSignatureRole() + " by " + osci.getSignerSubject()
          + " at " + (osci.getSigningTime() == null ? null : osci.getSigningTime().toInstant())
          + " over " + osci.getSignedContentNames() + ", all contents signed: "
          + (allSigned == null ? null : allSigned.getMajor() + " " + allSigned.getMessages()));
    }
    for (DocumentValidationResult nested : result.getNestedResults()) {
      // Each level of nesting adds two spaces, so a content container inside the message prints
      // two spaces in and its nested container prints four.
      print((OSCIDocumentValidationResult) nested, indent + "  ");
    }
  }

  /**
   * Builds the suffix for a result line from the concrete kind of container data it receives.
   */
  private static String describe(OSCIContainerData data) {
    if (data instanceof OSCIMessage) {
      OSCIMessage message = (OSCIMessage) data;
      return ": message " + message.getId() + ", subject " + message.getSubject() + ", received "
          + (message.getReceptionTimestamp() == null ? null : message.getReceptionTimestamp().toInstant());
    } else if (data instanceof OSCIContentContainer) {
      OSCIContentContainer coco = (OSCIContentContainer) data;
      return ": content container " + coco.getId() + ", signed " + coco.isSigned() + ", attachments "
          + coco.getAttachmentList() + ", content data " + coco.getContentDataList();
    } else if (data instanceof OSCIEncryptedData) {
      return ": encrypted data " + data.getId() + ", attachments " + ((OSCIEncryptedData) data).getAttachmentList();
    }
    // Null data, or any other kind of container data, gives an empty suffix, so only the object
    // name is printed.
    return "";
  }
}
