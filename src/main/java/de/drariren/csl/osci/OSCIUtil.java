/*
 * Helpers that read OSCI 1.2 message objects: they pull a process card bundle out of a message,
 * list a signature's references, look up the digest method and value for each reference id, and
 * choose a reference's URI prefix. For a stored message, the bundle is taken from the message when
 * present. Otherwise it comes from a custom header that is renamed and SAX-parsed through
 * ProcessCardParser. Other messages are cast to a concrete type chosen by their type code.
 */
package de.drariren.csl.osci;

import de.drariren.utils.secutils.SecurityUtils;
import de.calvilia.osci12.messageparts.Attachment;
import de.calvilia.osci12.messageparts.Content;
import de.calvilia.osci12.messageparts.EncryptedDataOSCI;
import de.calvilia.osci12.messageparts.MessagePart;
import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.messagetypes.AcceptDelivery;
import de.calvilia.osci12.messagetypes.ProcessDelivery;
import de.calvilia.osci12.messagetypes.ResponseToFetchDelivery;
import de.calvilia.osci12.messagetypes.ResponseToForwardDelivery;
import de.calvilia.osci12.messagetypes.ResponseToMediateDelivery;
import de.calvilia.osci12.messagetypes.ResponseToStoreDelivery;
import de.calvilia.osci12.messagetypes.StoredMessage;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An utility class for OSCI.
 */

public class OSCIUtil {
  
  /** A fix URI reference to the signature context. */
  public final static String PREFIX_REF_CONTENT = "#";

  /**
   * Used for attachment references; content and encrypted data take the "#" prefix instead.
   */
  public final static String PREFIX_REF_ATTACHMENT = "cid:";

  /**
   * Tries to get a {@link ProcessCardBundle} from a given {@link de.calvilia.osci12.messagetypes.OSCIMessage}.
   * Note that the structure of the ProcessCard strongly depends on the layout of the message.
   */
  public static ProcessCardBundle getProcessCardBundle(de.calvilia.osci12.messagetypes.OSCIMessage message) {

    if (message instanceof StoredMessage) {
      int type = ((StoredMessage)message).getMessageType();
      // Codes 0x01, 0x50, 0xA0, 0x09 and 0x30 read the regular bundle, and 0x80 reads the reply
      // bundle. If that getter returns null, or the code is any other value, the custom-header
      // fallback below is used. For example, type 0x80 with a null reply bundle falls through and
      // takes element 1 of the header result.
      if (
        (type == 0x01 || type == 0x50 || type == 0xA0 || type == 0x09 || type == 0x30) 
        && (((StoredMessage)message).getProcessCardBundle() != null)) {
        return ((StoredMessage)message).getProcessCardBundle();
      } else if (
        (type == 0x80) 
        && (((StoredMessage)message).getProcessCardBundleReply() != null)) {
        return ((StoredMessage)message).getProcessCardBundleReply();
      } else {
        
        // Element 0 is the non-reply bundle, element 1 the reply bundle that type 0x80 takes; either
        // may be null even when the array is not.
        ProcessCardBundle[] processCards = getProCardsFromCustomHeader((StoredMessage)message);
        if (processCards != null) {
          // Every type except 0x80 reaches this line with index 0, including codes outside the
          // listed five, so the result can be null.
          return processCards[type == 0x80 ? 1 : 0];  
        } else {
          // Reached only when no custom header contains the marker or parsing it failed.
          throw new IllegalArgumentException("Wrong message type to get a ProcessCardBundle.");
        } 
      }
    } else {
    
      // Casts by type code, so a message whose class does not match its code throws
      // ClassCastException.
      switch (message.getMessageType()) {
        case 0x01 :
          return ((AcceptDelivery) message).getProcessCardBundle();
        case 0x09 :
          return ((ProcessDelivery) message).getProcessCardBundle();
        case 0x30 : //ResponseToFetchDelivery
          return ((ResponseToFetchDelivery) message).getProcessCardBundle();
        case 0x50 :
          return ((ResponseToForwardDelivery) message).getProcessCardBundle();
        case 0xA0 :
          return ((ResponseToStoreDelivery) message).getProcessCardBundle();
        case 0x80 : //ResponseToMediateDelivery
          return ((ResponseToMediateDelivery) message).getProcessCardBundleReply();
      
        default:
          throw new IllegalArgumentException("Wrong message type to get a ProcessCardBundle.");
      } 
    }
  }

  /**
   * Uses the first custom header that contains the marker and replaces every occurrence of the
   * marker with "Delivery". Parse errors become null, which makes the caller throw
   * IllegalArgumentException.
   */
  private static ProcessCardBundle[] getProCardsFromCustomHeader(StoredMessage message) {

    String[] ch = message.getCustomHeaders();
    String head = null;
    for (int i = 0; i < ch.length; i++) {
      if (ch[i].indexOf("GOV2_CE_PROCESSCARD") >= 0) {
        head = ch[i];
        break;
      }
    }
    if (head != null) {
      try {
        head = head.replaceAll("GOV2_CE_PROCESSCARD", "Delivery");
        return parseProcessCardBundles(head);
      } catch (SAXException | IOException | ParserConfigurationException e) {
        return null;
      }
    }
    return null;
  }

  private static ProcessCardBundle[] parseProcessCardBundles(String header) throws SAXException, IOException, ParserConfigurationException {

    SAXParserFactory saxFactory = SAXParserFactory.newInstance();
    // XXE protection is applied to both the factory and the reader before anything is parsed.
    SecurityUtils.protectFactoryAgainstXXE(saxFactory);	  
    // With namespace awareness on, the osci prefix must be declared, which is why the declarations
    // are inserted below.
    saxFactory.setNamespaceAware(true);
    SAXParser parser = saxFactory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    SecurityUtils.protectReaderAgainstXXE(reader);
    reader.setFeature("http://xml.org/sax/features/validation", false);
    // The parser is the initial content handler; it hands the reader over to a builder whenever a
    // bundle element starts.
    ProcessCardParser pcp = new ProcessCardParser(reader);
    reader.setContentHandler(pcp);

    // Namespace declarations are inserted just before the first "Id=". A header without "Id=" is
    // parsed as it is, and its undeclared prefix fails the parse.
    if (header.indexOf("xmlns:osci") < 0 && header.indexOf("Id=") >= 0) {
      // set missing additional namespaces
      header = header.substring(0, header.indexOf("Id=")) + "xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:osci=\"http://www.calvilia.de/2002/04/osci\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xenc=\"http://www.w3.org/2001/04/xmlenc#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + header.substring(header.indexOf("Id="), header.length());
    }

    reader.parse(new InputSource(new StringReader(header)));
    // Index 0 holds the non-reply bundle and index 1 the reply bundle. Each is null if the header
    // had no such element.
    return new ProcessCardBundle[] {pcp.procBundle, pcp.procBundleReply};
  }


 /**
  * Keeps only the referenced parts and drops the map keys; the order is whatever the returned map
  * yields.
  */
 public static List<MessagePart> getReferencesAsList(de.calvilia.osci12.messageparts.OSCISignature osciSignature) {
   

   Map<String,? extends MessagePart> references = osciSignature.getReferences();
   return references.entrySet().stream()
       .map(Map.Entry::getValue)
       .collect(Collectors.toList());
 }
 
 public static String getDigestMethodAlgorithm(MessagePart osciSigRef, de.calvilia.osci12.messageparts.OSCISignature osciSignature) {

   // Looked up by the part's reference id; null when the signature has no digest method for that
   // id.
   return osciSignature.getDigestMethods().get(osciSigRef.getRefID());
 }
 
 public static byte[] getDigestValue(MessagePart osciSigRef, de.calvilia.osci12.messageparts.OSCISignature osciSignature) {
   
   return osciSignature.getDigests().get(osciSigRef.getRefID());
 }
 
 /**
  * Attachment gives "cid:", Content or EncryptedDataOSCI gives "#", and any other part gives an
  * empty string.
  */
 public static String getReferencePrefix(MessagePart msgPart) {

   if (msgPart instanceof Attachment) {
     
     return PREFIX_REF_ATTACHMENT;
     
   } else if (msgPart instanceof Content || msgPart instanceof EncryptedDataOSCI) {
     
     return PREFIX_REF_CONTENT;
   }
   
   return "";
 }
}
