/*
 * Tests how the plugin parses a stored OSCI message into a tree of containers without running any
 * validation. One test builds a message with signatures, inline and referenced contents, a nested
 * container and encrypted data. It then checks that certificates, roles, references, attachments
 * and signed parts are resolved to the right objects. The other test feeds malformed or incomplete
 * messages and checks which ones throw and which ones are parsed with message codes recorded on
 * the container. Messages come from the shared builders and are written to a temporary file before
 * parsing.
 */
package de.drariren.csl.osci;

import static de.drariren.csl.osci.TestMessages.*;
import static org.junit.jupiter.api.Assertions.*;

import de.bos_bremen.algorithm_identifier.SignatureAlgorithm;
import de.calvilia.osci12.common.OSCIExceptionCodes.OSCIErrorCodes;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.validate.svp.OSCISignatureRole;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.IncorrectFormatException;
import de.drariren.csl.validation.ValidatePluginException;

import java.nio.file.Path;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OSCIPluginParseTest {

  @TempDir
  Path dir;

  /**
   * Flattens the codes of every message in every validation result of one container, keeping their
   * order. The other tests use it through a static import.
   */
  static List<String> codes(OSCIContainer container) {
    return container.getValidationResultList().stream().flatMap(r -> r.getMessages().stream())
        .map(ValidationMessageCode::getCode).collect(Collectors.toList());
  }

  static List<String> ids(List<? extends OSCIContent> contents) {
    return contents.stream().map(OSCIContent::getId).collect(Collectors.toList());
  }

  @Test
  void parseDocumentBuildsTheMessageTree() throws Exception {
    OSCIContainer root = parse(dir, delivery("<osci:ContentContainer Id=\"coco_1\">"
        + signature("author_sig", "#content_1", "cid:attachment_1")
        + signature("originator_sig", "#content_1")
        + "<osci:Content Id=\"content_1\">SGVsbG8=</osci:Content>"
        + "<osci:Content Id=\"content_2\" href=\"cid:attachment_1\"/>"
        + "<osci:Content Id=\"content_3\"><osci:ContentContainer Id=\"coco_2\"/></osci:Content>"
        + ENCRYPTED_DATA + "</osci:ContentContainer>"));

    // The root container is named after the file, and the shared writer always uses msg.xml.
    assertEquals("msg.xml", root.getName());
    OSCIMessage message = (OSCIMessage) root.getOSCIContainerData();
    assertEquals("MSG-1", message.getId());
    assertEquals("Application", message.getSubject());
    assertEquals(Instant.parse("2026-12-17T09:30:00Z"), message.getReceptionTimestamp().getDate().toInstant());
    assertEquals(OSCIMessageType.PROCESS_DELIVERY, message.getMessageType());
    assertEquals(new X509CertificateImpl(ADDRESSEE), message.getAddresseeCypherCertificate());
    assertEquals(new X509CertificateImpl(ORIGINATOR), message.getOriginatorSignatureCertificate());
    // The shared certificate list has no cipher certificate for the originator, so none is found.
    assertNull(message.getOriginatorCypherCertificate());
    assertEquals(AUTHOR, message.getOtherAuthorsSignatureCertificateList().get(0).getX509Certificate());
    assertEquals(READER, message.getOtherReadersCipherCertificateList().get(0).getX509Certificate());
    assertTrue(codes(root).isEmpty());

    OSCIContainer cocoDoc = root.getContainedObjectsToValidate().get(0);
    OSCIContentContainer coco = (OSCIContentContainer) cocoDoc.getOSCIContainerData();
    assertEquals(List.of(coco), message.getContentContainerList());
    assertEquals(List.of("content_1"), ids(coco.getContentDataList()));
    assertEquals(List.of("content_2"), ids(coco.getAttachmentReferenceList()));
    assertEquals(List.of("attachment_1"), ids(coco.getAttachmentList()));
    assertEquals(List.of("content_3"), ids(coco.getContentContainerReferenceList()));
    assertEquals(List.of("coco_2"), ids(coco.getContentContainerList()));
    // The names are sorted first, so the assertion does not depend on the order in which included
    // files are listed.
    assertEquals(List.of("attachment_1", "content_1"),
        cocoDoc.getIncludedFilesToValidate().stream().map(Document::getName).sorted().collect(Collectors.toList()));
    // The nested container coco_2 comes before enc_1 among the objects still to validate.
    assertEquals(List.of("coco_2", "enc_1"), cocoDoc.getContainedObjectsToValidate().stream()
        .map(c -> c.getOSCIContainerData().getId()).collect(Collectors.toList()));

    OSCIEncryptedData encryptedData = coco.getEncryptedDataList().get(0);
    // The reader certificate is found by following the encrypted key's RetrievalMethod to
    // reader_cipher. The data itself is read from the attachment named by the CipherReference.
    assertEquals(List.of(new X509CertificateImpl(READER)), encryptedData.getReaderCertificateList());
    assertEquals(List.of("attachment_2"), ids(encryptedData.getAttachmentList()));
    assertEquals("secret", new String(encryptedData.getAttachmentList().get(0).getStream().readAllBytes()));

    List<OSCISignature> signatures = cocoDoc.getSignatures();
    assertEquals(2, signatures.size());
    OSCISignature author = signatures.get(0);
    // Roles come from the KeyInfo RetrievalMethod of each signature: author_sig maps to AUTHOR and
    // originator_sig to ORIGINATOR, in document order.
    assertEquals(OSCISignatureRole.AUTHOR, author.getOSCISignatureRole());
    assertEquals(OSCISignatureRole.ORIGINATOR, signatures.get(1).getOSCISignatureRole());
    assertEquals(SignatureAlgorithm.RSA_SHA256, author.getSignatureAlgorithm());
    // A signature takes its signing time from the process card's reception time stamp.
    assertEquals(message.getReceptionTimestamp().getDate(), author.getSigningTime().getDate());
    assertEquals(AUTHOR, author.getSigningCertificate().getX509Certificate());
    List<OSCISignedContentPart> parts = author.getSignedContentParts();
    assertEquals(List.of("#content_1", "cid:attachment_1"),
        parts.stream().map(OSCISignedContentPart::getRefId).collect(Collectors.toList()));
    // The parsed digest is the Base64-decoded DigestValue, which the shared builder derives from
    // the reference URI.
    assertArrayEquals(Base64.getDecoder().decode(digest("#content_1")), parts.get(0).getDigest());
    assertEquals("Hello", new String(parts.get(0).getContentPart().readAllBytes()));
    assertEquals("Hello again", new String(parts.get(1).getContentPart().readAllBytes()));
    // Both signatures reference #content_1, so that content lists both of them.
    assertEquals(List.of(author, signatures.get(1)), coco.getContentDataList().get(0).getSignatures());
  }

  @Test
  void parseDocumentReportsWhatItCannotRead() throws Exception {
    String coco = "<osci:ContentContainer Id=\"coco_1\">" + signature("originator_sig", "#content_1")
        + "<osci:Content Id=\"content_1\">SGVsbG8=</osci:Content></osci:ContentContainer>";

    ValidatePluginException notOsci = assertThrows(ValidatePluginException.class, () -> parse(dir, "<a>no OSCI</a>"));
    // A document that is not OSCI at all fails with the general plugin exception, while a broken
    // or renamed SOAP body fails as IncorrectFormatException.
    assertFalse(notOsci instanceof IncorrectFormatException);
    assertThrows(IncorrectFormatException.class, () -> parse(dir, delivery(coco).replace("</soap:Body>", "")));
    assertThrows(IncorrectFormatException.class, () -> parse(dir, delivery(coco).replace("soap:Body", "soap:Other")));

    OSCIContainer noProcessCard = parse(dir, message("<osci:processDelivery/>" + CERTIFICATES, coco));
    assertNull(noProcessCard.getOSCIContainerData());
    assertEquals(List.of("osci_cannot_parse_process_card"), codes(noProcessCard));

    // The greedy pattern removes the whole Creation element, time stamp included.
    OSCIContainer noCreation = parse(dir, delivery(coco).replaceAll("<osci:Creation>.*</osci:Creation>", ""));
    assertEquals(List.of("osci_missing_reception_timestamp"), codes(noCreation));
    OSCISignature unsigned = noCreation.getContainedObjectsToValidate().get(0).getSignatures().get(0);
    assertNull(unsigned.getSigningTime());
    // Without a reception time the signature has no signing time, but its reference is still
    // parsed.
    assertEquals(1, unsigned.getSignedContentParts().size());

    // The replacement swaps every DigestMethod URI for an unknown one. The container data is then
    // dropped, and a single code is recorded.
    OSCIContainer unknownAlgorithm = parse(dir, delivery(coco).replace(SHA256, "urn:unknown-digest"));
    assertNull(unknownAlgorithm.getOSCIContainerData());
    assertEquals(List.of("osci_unknown_algorithm"), codes(unknownAlgorithm));

    OSCIContainer missingAttachment = parse(dir, delivery(coco.replace("<osci:Content Id=\"content_1\">SGVsbG8=</osci:Content>",
        "<osci:Content Id=\"content_1\" href=\"cid:attachment_9\"/>")));
    // The href points to attachment_9, which the shared attachments do not contain, so a general
    // error code and the OSCI code for a missing attachment are recorded.
    assertEquals(List.of("osci_error_code", OSCIErrorCodes.AttachmentNotFound.getOSCICode()), codes(missingAttachment));

    OSCIContainer unknownType = parse(dir, delivery(coco.replace("SGVsbG8=", "<osci:Other/>")));
    assertTrue(codes(unknownType).isEmpty());
    // A content element holding an unknown child leaves the root clean, and the code is recorded
    // on the content container.
    assertEquals(List.of("osci_unknown_content_type", "3"), codes(unknownType.getContainedObjectsToValidate().get(0)));
  }
}
