/*
 * Tests how archived CE messages are read and converted. In these messages the process card sits
 * inside a custom GOV2_CE_PROCESSCARD header instead of the usual bundle. The plugin's parser must
 * take the message Id, subject and reception time from that header. The converter must recognise
 * such files, rebuild them as ordinary stored messages and consume the header. The tests also
 * build messages from a loose essence of roles and parts, and check that the process card helper
 * finds the bundle for each message type. Messages come from the shared string helpers and are
 * either parsed from a temporary file or loaded from memory.
 */
package de.calvilia.osci12.messagetypes;

import static de.drariren.csl.osci.TestMessages.*;
import static org.junit.jupiter.api.Assertions.*;

import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.roles.Addressee;
import de.calvilia.osci12.roles.Author;
import de.calvilia.osci12.roles.Originator;
import de.drariren.csl.osci.OSCIMessage;
import de.drariren.csl.osci.OSCIUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CEConverterTest {

  /**
   * Reuses the shared process card, changed to carry Id CE-7 and subject Archived and given a time
   * stamp with a +01:00 offset, so the tests can tell the values came from this header.
   */
  private static final String CE_HEADER = "<osci:GOV2_CE_PROCESSCARD Id=\"ce_1\">" + processCard(
      "<osci:Timestamp>2026-12-16T08:00:00+01:00</osci:Timestamp>").replace("MSG-1", "CE-7").replace("Application", "Archived")
      + "</osci:GOV2_CE_PROCESSCARD>";

  /** The CE header without and with its own namespace declaration. */
  private static final List<String> CE_HEADERS = List.of(CE_HEADER, CE_HEADER.replace("Id=",
      "xmlns:osci=\"http://www.calvilia.de/2002/04/osci\" Id="));

  /** The CE header with a reply bundle and a further element after its bundle. */
  private static final String CE_REQUEST_AND_REPLY = CE_HEADER.replace("</osci:GOV2_CE_PROCESSCARD>", PROCESS_CARD.replace(
      "ProcessCardBundle", "ReplyProcessCardBundle").replace("MSG-1", "REPLY-1") + "<osci:Note/></osci:GOV2_CE_PROCESSCARD>");

  private static final String COCO = "<osci:ContentContainer Id=\"coco_1\"><osci:Content Id=\"content_1\">SGVsbG8="
      + "</osci:Content></osci:ContentContainer>";

  @TempDir
  Path dir;

  /**
   * A storeDelivery whose header has no ordinary process card bundle, so any Id or subject the
   * parser reports must come from the CE header passed in.
   */
  private static String archived(String header) {
    return message("<osci:storeDelivery/>" + CERTIFICATES + header, COCO);
  }

  /**
   * Loads from memory without a file, which lets a test mutate the stored message and inspect its
   * custom headers directly.
   */
  private static StoredMessage load(String xml) throws Exception {
    return StoredMessage.loadMessage(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void parsedMessageTakesItsProcessCardFromTheCEHeader() throws Exception {
    for (String header : CE_HEADERS) {
      OSCIMessage message = (OSCIMessage) parse(dir, archived(header)).getOSCIContainerData();
      assertEquals("CE-7", message.getId());
      assertEquals("Archived", message.getSubject());
      // The offset is taken into account: 08:00 at +01:00 is 07:00 UTC.
      assertEquals(Instant.parse("2026-12-16T07:00:00Z"), message.getReceptionTimestamp().getDate().toInstant());
    }
    // When the CE header also holds a reply bundle, a storeDelivery takes its Id from the request
    // bundle. A responseToMediateDelivery with the same header takes REPLY-1 from the reply bundle
    // instead.
    assertEquals("CE-7", ((OSCIMessage) parse(dir, archived(CE_REQUEST_AND_REPLY)).getOSCIContainerData()).getId());
    assertEquals("REPLY-1", ((OSCIMessage) parse(dir, message("<osci:responseToMediateDelivery/>" + CERTIFICATES
        + CE_REQUEST_AND_REPLY, COCO)).getOSCIContainerData()).getId());
  }

  @Test
  void ceConverterEnablesArchivedMessages() throws Exception {
    for (String header : CE_HEADERS) {
      File file = write(dir, archived(header)).toFile();
      assertTrue(CEConverter.isCEOSCI(file));
      StoredMessage converted = CEConverter.enableOSCI(file);
      assertEquals(48, converted.getMessageType());
      assertEquals("CE-7", converted.getProcessCardBundle().getMessageId());
      assertEquals("Archived", converted.getProcessCardBundle().getSubject());
      // Conversion removes the CE header from the custom headers, leaving none behind.
      assertEquals(0, converted.getCustomHeaders().length);
    }
    assertEquals("CE-7", CEConverter.enableOSCI(write(dir, archived(CE_REQUEST_AND_REPLY)).toFile()).getProcessCardBundle()
        .getMessageId());
    File plain = write(dir, delivery(COCO)).toFile();
    assertFalse(CEConverter.isCEOSCI(plain));
    // A file without a CE header still converts. It gets the type that a processDelivery loads
    // with here, 9, while archived messages get 48.
    assertEquals(9, CEConverter.enableOSCI(plain).getMessageType());
    assertNull(CEConverter.enableOSCI(null));
    assertNull(CEConverter.enableOSCI(new File(dir.toFile(), "missing.xml")));
    // A String argument is rejected with IllegalArgumentException, whereas a null or missing File
    // gives null.
    assertThrows(IllegalArgumentException.class, () -> CEConverter.enableOSCI("message.xml"));

    StoredMessage twoHeaders = load(archived(CE_HEADER + "<osci:Other/>"));
    String head = CEConverter.extractGOV2_CE_PROCESSCARDFromCustomHeaders(twoHeaders);
    // The extracted header is rewritten as an osci:Delivery with the CE header's Id and a
    // ProcessCardBundle inside.
    assertTrue(head.startsWith("<osci:Delivery Id=\"ce_1\"><osci:ProcessCardBundle>"));
    assertTrue(head.endsWith("</osci:Delivery>"));
    // The other header stays behind in start and end tag form even though it was written as an
    // empty element.
    assertArrayEquals(new String[] {"<osci:Other></osci:Other>"}, twoHeaders.getCustomHeaders());
    // Extraction removes the header from the message, so a second call finds nothing and returns
    // null.
    assertNull(CEConverter.extractGOV2_CE_PROCESSCARDFromCustomHeaders(twoHeaders));
  }

  @Test
  void ceConverterBuildsAMessageFromAnEssence() throws Exception {
    StoredMessage loaded = load(delivery(COCO + ENCRYPTED_DATA));
    Addressee addressee = new Addressee(ADDRESSEE);
    Originator originator = new Originator(null, ORIGINATOR);
    // The essence collects roles and the content containers and encrypted data keyed by Id, taken
    // here from a loaded delivery. The converter assembles a stored message from these.
    CEConverter.OSCIMessageEssence essence = new CEConverter.OSCIMessageEssence();
    essence.roles.addAll(List.of(new Author(AUTHOR), addressee, originator, new Addressee(READER)));
    essence.cocos.put("coco_1", loaded.getContentContainer()[0]);
    essence.endas.put("enc_1", loaded.getEncryptedData()[0]);

    StoredMessage message = CEConverter.enableOSCI(essence);
    assertSame(addressee, message.getAddressee());
    assertSame(originator, message.getOriginator());
    assertArrayEquals(loaded.getContentContainer(), message.getContentContainer());
    assertArrayEquals(loaded.getEncryptedData(), message.getEncryptedData());
    // Without a process card or a message type, the built message keeps type 0.
    assertEquals(0, message.getMessageType());

    ProcessCardBundle bundle = new ProcessCardBundle("ProcessCardBundle");
    essence.processCard = bundle;
    // With type 128, which a loaded responseToMediateDelivery carries, the bundle goes into the
    // reply slot. With type 9 it goes into the delivery slot. The process card helper finds it in
    // both places.
    essence.messageType = 128;
    StoredMessage reply = CEConverter.enableOSCI(essence);
    assertSame(bundle, reply.getProcessCardBundleReply());
    assertSame(bundle, OSCIUtil.getProcessCardBundle(reply));
    essence.messageType = 9;
    StoredMessage delivery = CEConverter.enableOSCI(essence);
    assertSame(bundle, delivery.getProcessCardBundle());
    assertSame(bundle, OSCIUtil.getProcessCardBundle(delivery));
  }

  @Test
  void processCardBundleOfEachMessageType() throws Exception {
    ProcessCardBundle bundle = new ProcessCardBundle("ProcessCardBundle");
    for (de.calvilia.osci12.messagetypes.OSCIMessage message : List.of(new AcceptDelivery(bundle), new ProcessDelivery(bundle),
        new ResponseToFetchDelivery(bundle), new ResponseToForwardDelivery(bundle), new ResponseToStoreDelivery(bundle),
        new ResponseToMediateDelivery(bundle))) {
      assertSame(bundle, OSCIUtil.getProcessCardBundle(message));
    }
    // An OSCIMessage subclass that the helper does not know is rejected with
    // IllegalArgumentException instead of yielding null.
    assertThrows(IllegalArgumentException.class, () -> OSCIUtil.getProcessCardBundle(new de.calvilia.osci12.messagetypes.OSCIMessage() {
    }));

    StoredMessage reply = load(message("<osci:responseToMediateDelivery/>"
        + PROCESS_CARD.replace("ProcessCardBundle", "ReplyProcessCardBundle"), COCO));
    assertEquals(128, reply.getMessageType());
    assertEquals("MSG-1", OSCIUtil.getProcessCardBundle(reply).getMessageId());
    // An exitDialog message has no process card bundle that the helper can reach, so it throws.
    assertThrows(IllegalArgumentException.class, () -> OSCIUtil.getProcessCardBundle(load(message("<osci:exitDialog/>", COCO))));
  }
}
