/*
 * Turns CE-archive input into a StoredMessage, either by loading a message file or by assembling
 * one from an OSCIMessageEssence. For a file, the first custom header that contains the
 * GOV2_CE_PROCESSCARD marker is removed, the marker is renamed to Delivery, and the header is
 * SAX-parsed with ProcessCardParser2. The resulting bundle then replaces the message's process
 * card bundles and sets message type 48. isCEOSCI only scans a file's text for the marker and does
 * not parse it.
 */
package de.calvilia.osci12.messagetypes;

import de.drariren.utils.secutils.SecurityUtils;
import de.calvilia.osci12.OSCIException;
import de.calvilia.osci12.messageparts.ContentContainer;
import de.calvilia.osci12.messageparts.EncryptedDataOSCI;
import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.messageparts.ProcessCardParser2;
import de.calvilia.osci12.roles.Addressee;
import de.calvilia.osci12.roles.Originator;
import de.calvilia.osci12.roles.Role;
import de.calvilia.osci12.soapheader.CustomHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Utility-Klasse zum Erzeugen von OSCI-Nachrichten aus dem Archiv der CE-Schnittstelle
 */
public class CEConverter
{
  /**
   * prueft, ob ein CoCo von CE erzeugt wurde.
   */
  public static boolean isCEOSCI(File _osciCECoCo) throws IOException
  {
    // FileReader decodes with the platform default charset, and the search is line by line, so a
    // marker split across a line break is not found.
    LineNumberReader lnr = new LineNumberReader(new FileReader(_osciCECoCo));
    try
    {
      String s = lnr.readLine();
      while (s != null)
      {
        if (s.indexOf("GOV2_CE_PROCESSCARD") != -1)
        {
          return true;
        }
        s = lnr.readLine();
      }
    }
    finally
    {
      // A failure while closing is swallowed so that it cannot replace the true/false result or an
      // exception thrown while reading.
      try
      {
        lnr.close();
      }
      catch (Throwable te)
      {}
    }
    return false;
  }


  /**
   * Returns null for null input or a file that does not exist, and throws IllegalArgumentException
   * for any other type than File or OSCIMessageEssence.
   */
  public static StoredMessage enableOSCI(Object _source) throws SAXException, IOException,
    ParserConfigurationException, NoSuchAlgorithmException, OSCIException
  {
    if (_source == null)
    {
      return null;
    }
    else if (_source instanceof File)
    {
      if (!(((File)_source).exists()))
      {
        return null;
      }
      InputStream is = new FileInputStream( (File)_source);
      StoredMessage sm = StoredMessage.loadMessage(is);
      // Changes sm in place; if no custom header carries the marker, sm stays exactly as loaded.
      extractGOV2_CE_PROCESSCARD(sm);
      return sm;
    }
    else if (_source instanceof OSCIMessageEssence)
    {
      OSCIMessageEssence essence = (OSCIMessageEssence)_source;
      StoredMessage sm = new StoredMessage(essence.messageType);

      // Only the first Addressee and the first Originator in list order are used; later ones are
      // ignored, and a missing role leaves the field as the constructor set it.
      for (Role r : essence.roles)
      {
        if (r instanceof Addressee)
        {
          sm.addressee = (Addressee)r;
          break;
        }
      }
      for (Role r : essence.roles)
      {
        if (r instanceof Originator)
        {
          sm.originator = (Originator)r;
          break;
        }
      }
      // Nachrichtentyp 128: Antwortnachricht mit ReplyProcessCardBundle
      if (essence.messageType == 128)
      {
        sm.processCardBundleReply = essence.processCard;
      }
      else
      {
        // Any type other than 128 gets a one-element array, which holds null if processCard is
        // null.
        sm.processCardBundles = new ProcessCardBundle[]
        { essence.processCard };
      }
      // putAll adds to the maps already in sm, and on equal keys the essence entries win.
      sm.contentContainer.putAll(essence.cocos);
      sm.encryptedData.putAll(essence.endas);

      return sm;
    }
    else
    {
      throw new IllegalArgumentException("param is neither an OSCI message file nor a OSCIMessageEssence instance");
    }
  }


  private static void extractGOV2_CE_PROCESSCARD(StoredMessage _sm) throws SAXException, IOException,
    ParserConfigurationException
  {
    String head = extractGOV2_CE_PROCESSCARDFromCustomHeaders(_sm);

    if (head == null)
    {
      return;
    }

    // Discards any bundles loaded from the file and keeps exactly the one parsed from the header,
    // which is null if the header held no bundle element.
    _sm.processCardBundles = new ProcessCardBundle[]
    { parseProcessCardBundles(head) };
    _sm.messageType = 48;
  }


  /**
   * sucht und entfernt den GOV2_CE_PROCESSCARD Custom Header aus der OSCI-Nachricht
   */
  public static String extractGOV2_CE_PROCESSCARDFromCustomHeaders(StoredMessage _sm)
  {
    String head = null;
    // The explicit iterator allows removing the matching header while iterating; only the first
    // match is taken.
    for (Iterator<CustomHeader> iter = _sm.customHeaders.iterator(); iter.hasNext();)
    {
      CustomHeader ch = iter.next();
      String s = ch.getData();
      if (s.indexOf("GOV2_CE_PROCESSCARD") >= 0)
      {
        head = s;
        iter.remove();
        break;
      }
    }
    if (head != null)
    {
      // For example "<osci:GOV2_CE_PROCESSCARD Id=..." becomes "<osci:Delivery Id=...". replaceAll
      // reads its pattern as a regex, but the marker has no metacharacters, so it matches
      // literally.
      head = head.replaceAll("GOV2_CE_PROCESSCARD", "Delivery");
    }
    return head;
  }


  /**
   * parst das ProcessCardBundle aus dem CE-Header
   */
  private static ProcessCardBundle parseProcessCardBundles(String _head) throws SAXException, IOException,
    ParserConfigurationException

  {
    // Factory protections are applied before newSAXParser and reader protections after
    // getXMLReader, so both the parser and the reader carry them.
    SAXParserFactory saxFactory = SAXParserFactory.newInstance();
    SecurityUtils.protectFactoryAgainstXXE(saxFactory);
    saxFactory.setNamespaceAware(true);
    SAXParser parser = saxFactory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    SecurityUtils.protectReaderAgainstXXE(reader);
    // Schema-Validierung wird hier nicht durchgeführt
    reader.setFeature("http://xml.org/sax/features/validation", false);

    // On each bundle start tag the parser hands control to a ProcessCardBundleBuilder and keeps
    // the last non-reply bundle it sees.
    ProcessCardParser2 pcp = new ProcessCardParser2(reader);
    reader.setContentHandler(pcp);

    // A namespace-aware parser rejects the undeclared osci: prefix. So when the header lacks
    // xmlns:osci, five namespace declarations are inserted just before the first "Id=" in the
    // header; a header without "Id=" fails the parse.
    if (_head.indexOf("xmlns:osci") < 0 && _head.indexOf("Id=") >= 0)
    {
      // For example, <osci:Delivery Id="x"> becomes <osci:Delivery xmlns:ds=... xmlns:xsi=...
      // Id="x">. The first "Id=" must sit in the root start tag for the declarations to cover it.
      _head = _head.substring(0, _head.indexOf("Id=")) +
        "xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" "
        + "xmlns:osci=\"http://www.calvilia.de/2002/04/osci\" "
        + "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
        + "xmlns:xenc=\"http://www.w3.org/2001/04/xmlenc#\" "
        + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
        + _head.substring(_head.indexOf("Id="), _head.length());
    }

    reader.parse(new InputSource(new StringReader(_head)));
    // Reply bundles are held separately by the parser, so only the last non-reply bundle is
    // returned, or null if there was none.
    return pcp.getProcBundle();
  }

  /**
   * CE-Archiv Format
   */
  public static class OSCIMessageEssence
  {
    // globale Datencontainer (und cocos) in einem Pot
    public final Map<String, ContentContainer> cocos = new HashMap<String, ContentContainer>();

    public final Map<String, EncryptedDataOSCI> endas = new HashMap<String, EncryptedDataOSCI>();

    public final List<Role> roles = new ArrayList<Role>();

    public ProcessCardBundle processCard;

    /**
     * The value 128 makes enableOSCI store processCard as the reply bundle instead of in the
     * bundle array.
     */
    public int messageType;
  }

}
