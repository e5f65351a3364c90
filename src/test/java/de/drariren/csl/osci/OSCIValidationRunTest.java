/*
 * Tests a full validation run through the plugin, as the host performs it, and the functional
 * check that interprets its result. Each test writes a message, validates it with every known
 * criterion under the default policy, and walks the result tree. The tree runs from the message,
 * through its content containers, to their signatures. The tests check the container data shown to
 * the host, the additional criterion results for encrypted, duplicate and unsigned contents, and
 * the functional check's verdict and texts.
 */
package de.drariren.csl.osci;

import static de.drariren.csl.osci.TestMessages.*;
import static org.junit.jupiter.api.Assertions.*;

import de.drariren.csl.osci.functionalchecks.UnsignedContainerCheck;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.FileDocument;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.OSCISignatureRole;
import de.drariren.csl.validate.svp.OSCISignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OSCIValidationRunTest {

  private static final String CONTENTS = "<osci:Content Id=\"content_1\">SGVsbG8=</osci:Content>"
      + "<osci:Content Id=\"content_2\" href=\"cid:attachment_1\"/>";

  /**
   * An originator signature over the inline content, the attachment reference and the attachment
   * itself, so every content of the container is signed.
   */
  private static final String SIGNED_COCO = "<osci:ContentContainer Id=\"coco_1\">"
      + signature("originator_sig", "#content_1", "#content_2", "cid:attachment_1") + CONTENTS + "</osci:ContentContainer>";

  @TempDir
  Path dir;

  private final UnsignedContainerCheck check = new UnsignedContainerCheck();

  /**
   * Writes the message to msg.xml in the temporary folder and runs the whole validation, as the
   * example host does.
   */
  private OSCIDocumentValidationResult validate(String xml) throws Exception {
    return plugin().validate(new SignedData(new FileDocument(write(dir, xml).toFile())), new TempDataManager(),
        OSCIPlugin.getAllKnownDocumentValidationCriteria(), OSCIPlugin.getAllKnownSignatureValidationCriteria(),
        ValidationPolicyType.DEFAULT);
  }

  private static List<String> messages(ValidationResult result) {
    // Each message becomes its code followed by its parameters, and the list is sorted, so the
    // assertions do not depend on the order of the messages.
    return result.getMessages().stream().map(m -> m.getCode() + Arrays.toString(m.getParameters())).sorted()
        .collect(Collectors.toList());
  }

  /**
   * Reduces the functional check's answer to the major result and the list of message codes, for
   * example TOTAL_PASSED [functional.test.unsignedOSCI.valid].
   */
  private String interpret(ObjectValidationResult result) {
    ValidationResult interpreted = (ValidationResult) check.getInterpretedResult(result);
    return interpreted.getMajor() + " " + interpreted.getMessages().stream().map(ValidationMessageCode::getCode)
        .collect(Collectors.toList());
  }

  @Test
  void hostRunValidatesTheMessageTree() throws Exception {
    OSCIDocumentValidationResult result = validate(delivery("<osci:ContentContainer Id=\"coco_1\">"
        + signature("originator_sig", "#content_1", "#content_2", "cid:attachment_1", "#content_3") + CONTENTS
        + "<osci:Content Id=\"content_3\"><osci:ContentContainer Id=\"coco_2\"/></osci:Content></osci:ContentContainer>"));

    assertEquals("msg.xml", result.getObjectName());
    assertEquals("validate_osci", result.getObjectTypeID());
    de.drariren.csl.validate.svp.OSCIMessage message = (de.drariren.csl.validate.svp.OSCIMessage) result.getOSCIContainerData();
    assertEquals("MSG-1", message.getId());
    assertEquals("Application", message.getSubject());
    assertEquals(Instant.parse("2026-12-17T09:30:00Z"), message.getReceptionTimestamp().toInstant());
    // Encrypted data only inside the container leaves the message level without additional
    // results.
    assertTrue(result.getAdditonalValidationResult().isEmpty());

    OSCIDocumentValidationResult cocoResult = (OSCIDocumentValidationResult) result.getNestedResults().get(0);
    de.drariren.csl.validate.svp.OSCIContentContainer coco =
        (de.drariren.csl.validate.svp.OSCIContentContainer) cocoResult.getOSCIContainerData();
    assertEquals("coco_1", cocoResult.getObjectName());
    assertTrue(coco.isSigned());
    assertEquals(List.of("attachment_1"), coco.getAttachmentList());
    assertEquals(List.of("content_1"), coco.getContentDataList());
    // coco_2 carries no signature of its own, so it counts as unsigned even though its enclosing
    // content is signed.
    assertFalse(((de.drariren.csl.validate.svp.OSCIContentContainer) ((OSCIDocumentValidationResult) cocoResult
        .getNestedResults().get(0)).getOSCIContainerData()).isSigned());

    OSCISignatureValidationResult signature = (OSCISignatureValidationResult) cocoResult.getSignatureResults().get(0);
    assertEquals(OSCISignatureRole.ORIGINATOR, signature.getOsciSignatureRole());
    assertEquals(MajorTotalResult.TOTAL_PASSED, signature.getAllContentSignedCheck().getMajor());
    assertEquals("CN=Originator", signature.getSignerSubject());
    assertEquals(message.getReceptionTimestamp(), signature.getSigningTime());
    // The four references give three names. #content_2 is an attachment reference, so it and
    // cid:attachment_1 both resolve to attachment_1.
    assertEquals(List.of("content_1", "attachment_1", "content_3"), signature.getSignedContentNames());

    assertEquals("TOTAL_PASSED [functional.test.unsignedOSCI.valid]", interpret(result));
  }

  @Test
  void criteriaReportUnsignedDuplicateAndEncryptedContents() throws Exception {
    // Renaming content_2 makes the Id content_1 appear twice. content_5 and the inner enc_1 are
    // left out of the author signature, and enc_2 lies outside any container.
    OSCIDocumentValidationResult result = validate(delivery("<osci:ContentContainer Id=\"coco_1\">"
        + signature("author_sig", "#content_1") + CONTENTS.replace("content_2", "content_1")
        + "<osci:Content Id=\"content_5\">SGVsbG8=</osci:Content>" + ENCRYPTED_DATA + "</osci:ContentContainer>"
        + ENCRYPTED_DATA.replace("enc_1", "enc_2")));

    assertEquals(List.of("osci_message_contains_encrypted_datas[MSG-1, enc_2]"),
        messages(result.getAdditonalValidationResult().get(0)));
    // Encrypted data that cannot be inspected gives INDETERMINATE, not a failure.
    assertEquals(MajorTotalResult.INDETERMINATE, result.getAdditonalValidationResult().get(0).getMajor());

    OSCIDocumentValidationResult cocoResult = (OSCIDocumentValidationResult) result.getNestedResults().get(0);
    List<ValidationResult> cocoResults = cocoResult.getAdditonalValidationResult();
    // The encrypted data result comes before the duplicate Id result, and only the duplicate is
    // TOTAL_FAILED.
    assertEquals(2, cocoResults.size());
    assertEquals(MajorTotalResult.INDETERMINATE, cocoResults.get(0).getMajor());
    assertEquals(List.of("osci_coco_contains_encrypted_datas[coco_1, enc_1]"), messages(cocoResults.get(0)));
    assertEquals(MajorTotalResult.TOTAL_FAILED, cocoResults.get(1).getMajor());
    assertEquals(List.of("osci_coco_contains_duplicate_refids[coco_1, content_1]"), messages(cocoResults.get(1)));
    assertTrue(((OSCIDocumentValidationResult) cocoResult.getNestedResults().get(0)).getAdditonalValidationResult().isEmpty());

    ValidationResult allSigned = ((OSCISignatureValidationResult) cocoResult.getSignatureResults().get(0)).getAllContentSignedCheck();
    assertEquals(MajorTotalResult.TOTAL_FAILED, allSigned.getMajor());
    // Every unsigned part is named: the attachment behind the duplicate content, the unreferenced
    // inline content and the encrypted data.
    assertEquals(List.of("osci_coco_contains_unsigned_content[coco_1, attachment_1]",
        "osci_coco_contains_unsigned_content[coco_1, content_5]",
        "osci_coco_contains_unsigned_content[coco_1, enc_1]"), messages(allSigned));

    assertEquals("TOTAL_FAILED [functional.test.unsignedOSCI.invalid]", interpret(result));
  }

  @Test
  void unsignedContainerCheckInterpretsTheOverallResult() throws Exception {
    // A fully signed container with encrypted data beside it makes the check INDETERMINATE.
    assertEquals("INDETERMINATE [functional.test.unsignedOSCI.indeterminate]",
        interpret(validate(delivery(SIGNED_COCO + ENCRYPTED_DATA))));
    // Removing the signature gives TOTAL_PASSED with the notSigned code, not a failure.
    assertEquals("TOTAL_PASSED [functional.test.unsignedOSCI.notSigned]",
        interpret(validate(delivery(SIGNED_COCO.replaceAll("<ds:Signature>.*</ds:Signature>", "")))));
    // A result that answers null to every call is NOT_VALIDATED with no messages.
    assertEquals("NOT_VALIDATED []", interpret(instruction -> null));

    ResourceBundle texts = check.getResourceBundle(Locale.GERMAN);
    for (String key : List.of(check.getDescriptionMsgCode(), "functional.test.unsignedOSCI.notSigned",
        "functional.test.unsignedOSCI.indeterminate", "functional.test.unsignedOSCI.invalid",
        "functional.test.unsignedOSCI.valid")) {
      assertFalse(texts.getString(key).isEmpty());
    }
    // The example host looks up each major result name in this bundle, so every value needs a
    // text.
    for (MajorTotalResult major : MajorTotalResult.values()) {
      assertFalse(texts.getString(major.name()).isEmpty());
    }
  }
}
