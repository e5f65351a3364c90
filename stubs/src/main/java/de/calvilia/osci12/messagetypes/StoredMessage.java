// Stand-in for the OSCI 1.2 library: an OSCI message read from its stored XML form, with its parts, roles and process cards.
package de.calvilia.osci12.messagetypes;

import static de.calvilia.osci12.messageparts.MessagePartsFactory.OSCI_NS;
import static de.calvilia.osci12.messageparts.MessagePartsFactory.children;
import static de.calvilia.osci12.messageparts.MessagePartsFactory.is;
import static de.calvilia.osci12.messageparts.MessagePartsFactory.structureNotValid;

import de.calvilia.osci12.OSCIException;
import de.calvilia.osci12.messageparts.ContentContainer;
import de.calvilia.osci12.messageparts.EncryptedDataOSCI;
import de.calvilia.osci12.messageparts.MessagePartParser;
import de.calvilia.osci12.messageparts.MessagePartsFactory;
import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.messageparts.ProcessCardBundleBuilder;
import de.calvilia.osci12.roles.Addressee;
import de.calvilia.osci12.roles.Author;
import de.calvilia.osci12.roles.Originator;
import de.calvilia.osci12.roles.Reader;
import de.calvilia.osci12.roles.Role;
import de.calvilia.osci12.soapheader.CustomHeader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StoredMessage extends OSCIMessage
{
  private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

  private static final String DISALLOW_DOCTYPE = "http://apache.org/xml/features/disallow-doctype-decl";

  /** The header elements that name the message type, numbered from 1 as in the type numbers. */
  private static final List<String> TYPES = List.of("acceptDelivery", "exitDialog", "fetchDelivery", "fetchProcessCard",
    "forwardDelivery", "getMessageId", "initDialog", "mediateDelivery", "processDelivery", "storeDelivery");

  Addressee addressee;

  Originator originator;

  ProcessCardBundle[] processCardBundles;

  ProcessCardBundle processCardBundleReply;

  final Map<String, ContentContainer> contentContainer = new LinkedHashMap<String, ContentContainer>();

  final Map<String, EncryptedDataOSCI> encryptedData = new LinkedHashMap<String, EncryptedDataOSCI>();

  final List<CustomHeader> customHeaders = new ArrayList<CustomHeader>();

  private final List<Author> otherAuthors = new ArrayList<Author>();

  private final List<Reader> otherReaders = new ArrayList<Reader>();


  StoredMessage(int messageType)
  {
    super(messageType);
  }


  public static StoredMessage loadMessage(InputStream in) throws IOException, OSCIException, NoSuchAlgorithmException
  {
    byte[] bytes = in.readAllBytes();
    Document document;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature(DISALLOW_DOCTYPE, true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(new DefaultHandler());
      document = builder.parse(new ByteArrayInputStream(bytes));
    }
    catch (SAXException | ParserConfigurationException e)
    {
      throw structureNotValid("Message is not well-formed XML: " + e.getMessage());
    }
    Element envelope = document.getDocumentElement();
    if (!is(envelope, SOAP_NS, "Envelope"))
    {
      throw structureNotValid("Message has no SOAP envelope");
    }
    Element header = null;
    Element body = null;
    for (Element e : children(envelope))
    {
      if (is(e, SOAP_NS, "Header"))
      {
        header = e;
      }
      else if (is(e, SOAP_NS, "Body"))
      {
        body = e;
      }
    }
    if (body == null)
    {
      throw structureNotValid("Message has no SOAP body");
    }
    StoredMessage message = new StoredMessage(0);
    Map<String, Role> roles = new HashMap<String, Role>();
    if (header != null)
    {
      message.readHeader(header, roles);
    }
    message.readProcessCards(bytes);
    MessagePartsFactory.readBody(body, roles, message.contentContainer, message.encryptedData);
    return message;
  }


  private void readHeader(Element header, Map<String, Role> roles) throws OSCIException
  {
    for (Element e : children(header))
    {
      int type = OSCI_NS.equals(e.getNamespaceURI()) ? typeOf(e.getLocalName()) : 0;
      if (type > 0)
      {
        if (messageType == 0)
        {
          messageType = type;
        }
      }
      else if (is(e, OSCI_NS, "NonIntermediaryCertificates"))
      {
        readRoles(e, roles);
      }
      else if (!(OSCI_NS.equals(e.getNamespaceURI()) && e.getLocalName().endsWith("ProcessCardBundle")))
      {
        customHeaders.add(new CustomHeader(MessagePartsFactory.toXML(e)));
      }
    }
  }


  private static int typeOf(String name)
  {
    if (name.startsWith("responseTo") && name.length() > 10)
    {
      return 16 * typeOf(Character.toLowerCase(name.charAt(10)) + name.substring(11));
    }
    return TYPES.indexOf(name) + 1;
  }


  private void readRoles(Element certificates, Map<String, Role> roles) throws OSCIException
  {
    X509Certificate addresseeCipher = null;
    X509Certificate originatorCipher = null;
    X509Certificate originatorSignature = null;
    List<String> addresseeIds = new ArrayList<String>();
    List<String> originatorIds = new ArrayList<String>();
    for (Element e : children(certificates))
    {
      String id = e.getAttribute("Id");
      X509Certificate certificate = certificate(e);
      switch (e.getLocalName())
      {
        case "CipherCertificateAddressee":
          addresseeCipher = certificate;
          addresseeIds.add(id);
          break;
        case "CipherCertificateOriginator":
          originatorCipher = certificate;
          originatorIds.add(id);
          break;
        case "SignatureCertificateOriginator":
          originatorSignature = certificate;
          originatorIds.add(id);
          break;
        case "SignatureCertificateOtherAuthor":
          Author author = new Author(certificate);
          otherAuthors.add(author);
          roles.put(id, author);
          break;
        case "CipherCertificateOtherReader":
          Reader reader = new Reader(certificate);
          otherReaders.add(reader);
          roles.put(id, reader);
          break;
        default:
          break;
      }
    }
    if (addresseeCipher != null)
    {
      addressee = new Addressee(addresseeCipher);
      addresseeIds.forEach(id -> roles.put(id, addressee));
    }
    if (originatorCipher != null || originatorSignature != null)
    {
      originator = new Originator(originatorCipher, originatorSignature);
      originatorIds.forEach(id -> roles.put(id, originator));
    }
  }


  private static X509Certificate certificate(Element element) throws OSCIException
  {
    try
    {
      String text = element.getElementsByTagNameNS(MessagePartsFactory.DS_NS, "X509Certificate").item(0).getTextContent();
      return (X509Certificate)CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text)));
    }
    catch (CertificateException | IllegalArgumentException | NullPointerException e)
    {
      throw structureNotValid("No X.509 certificate in " + element.getLocalName());
    }
  }


  /**
   * Reads the process card bundles of the header with their builders, in a second pass over the bytes.
   */
  private void readProcessCards(byte[] bytes) throws IOException, OSCIException
  {
    List<ProcessCardBundle> bundles = new ArrayList<ProcessCardBundle>();
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature(DISALLOW_DOCTYPE, true);
      XMLReader reader = factory.newSAXParser().getXMLReader();
      reader.setContentHandler(new MessagePartParser(reader, null)
      {
        private int depth;


        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
          // depth 3: a child of the SOAP header (or body)
          if (++depth == 3 && OSCI_NS.equals(uri) && localName.endsWith("ProcessCardBundle"))
          {
            ProcessCardBundleBuilder builder =
              new ProcessCardBundleBuilder(xmlReader, new ProcessCardBundle(localName), new int[] {1, 1, 1, 1});
            builder.parentHandler = this;
            bundles.add(builder.getProcessCardBundleObject());
            xmlReader.setContentHandler(builder);
          }
        }


        @Override
        public void endElement(String uri, String localName, String qName)
        {
          depth--;
        }
      });
      reader.parse(new InputSource(new ByteArrayInputStream(bytes)));
    }
    catch (SAXException | ParserConfigurationException e)
    {
      throw structureNotValid("Process cards cannot be read: " + e.getMessage());
    }
    List<ProcessCardBundle> requests = new ArrayList<ProcessCardBundle>();
    for (ProcessCardBundle bundle : bundles)
    {
      if (!bundle.name.equals("ReplyProcessCardBundle"))
      {
        requests.add(bundle);
      }
      else if (processCardBundleReply == null)
      {
        processCardBundleReply = bundle;
      }
    }
    if (!requests.isEmpty())
    {
      processCardBundles = requests.toArray(new ProcessCardBundle[0]);
    }
  }


  /**
   * The first process card bundle (or request process card bundle), or null.
   */
  public ProcessCardBundle getProcessCardBundle()
  {
    return processCardBundles == null || processCardBundles.length == 0 ? null : processCardBundles[0];
  }


  public ProcessCardBundle getProcessCardBundleReply()
  {
    return processCardBundleReply;
  }


  public String[] getCustomHeaders()
  {
    return customHeaders.stream().map(CustomHeader::getData).toArray(String[]::new);
  }


  public Addressee getAddressee()
  {
    return addressee;
  }


  public Originator getOriginator()
  {
    return originator;
  }


  public Author[] getOtherAuthors()
  {
    return otherAuthors.toArray(new Author[0]);
  }


  public Reader[] getOtherReaders()
  {
    return otherReaders.toArray(new Reader[0]);
  }


  public ContentContainer[] getContentContainer()
  {
    return contentContainer.values().toArray(new ContentContainer[0]);
  }


  public EncryptedDataOSCI[] getEncryptedData()
  {
    return encryptedData.values().toArray(new EncryptedDataOSCI[0]);
  }
}
