// Stand-in for the OSCI 1.2 library: builds the message parts from the body of a stored message and writes them as XML.
package de.calvilia.osci12.messageparts;

import de.bos_bremen.algorithm_identifier.DigestAlgorithm;
import de.bos_bremen.algorithm_identifier.SignatureAlgorithm;
import de.calvilia.osci12.OSCIException;
import de.calvilia.osci12.common.OSCIExceptionCodes.OSCIErrorCodes;
import de.calvilia.osci12.roles.Role;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class MessagePartsFactory
{
  public static final String OSCI_NS = "http://www.calvilia.de/2002/04/osci";

  public static final String DS_NS = "http://www.w3.org/2000/09/xmldsig#";

  public static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";

  private final Map<String, Role> roles;

  private final Map<String, Attachment> attachments = new HashMap<String, Attachment>();


  private MessagePartsFactory(Map<String, Role> roles)
  {
    this.roles = roles;
  }


  public static void writeXML(MessagePart part, OutputStream out) throws IOException
  {
    write(part.element, out, false);
  }


  /**
   * The element as it stands in the message: namespaces that its ancestors declare are not added.
   */
  public static String toXML(Node node)
  {
    StringBuilder xml = new StringBuilder();
    append(node, xml);
    return xml.toString();
  }


  static void write(Node node, OutputStream out, boolean declaration) throws IOException
  {
    out.write(((declaration ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "") + toXML(node)).getBytes(StandardCharsets.UTF_8));
  }


  private static void append(Node node, StringBuilder xml)
  {
    if (node instanceof Text)
    {
      xml.append(escape(node.getNodeValue()));
    }
    else if (node instanceof Element)
    {
      xml.append('<').append(node.getNodeName());
      NamedNodeMap attributes = node.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++)
      {
        Node attribute = attributes.item(i);
        xml.append(' ').append(attribute.getNodeName()).append("=\"")
          .append(escape(attribute.getNodeValue()).replace("\"", "&quot;")).append('"');
      }
      xml.append('>');
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      {
        append(child, xml);
      }
      xml.append("</").append(node.getNodeName()).append('>');
    }
  }


  private static String escape(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }


  /**
   * Reads the attachments and the content packages of a SOAP body. The roles are found by the Id
   * of their certificate element.
   */
  public static void readBody(Element body, Map<String, Role> roles, Map<String, ContentContainer> contentContainers,
                              Map<String, EncryptedDataOSCI> encryptedData)
    throws OSCIException, NoSuchAlgorithmException
  {
    MessagePartsFactory factory = new MessagePartsFactory(roles);
    for (Element e : children(body))
    {
      if (is(e, OSCI_NS, "Attachment"))
      {
        String id = e.getAttribute("Id");
        factory.attachments.put(id, new Attachment(id, e, decode(e)));
      }
    }
    for (Element contentPackage : children(body))
    {
      if (!is(contentPackage, OSCI_NS, "ContentPackage"))
      {
        continue;
      }
      for (Element e : children(contentPackage))
      {
        if (is(e, OSCI_NS, "ContentContainer"))
        {
          contentContainers.put(e.getAttribute("Id"), factory.readContentContainer(e));
        }
        else if (is(e, XENC_NS, "EncryptedData"))
        {
          encryptedData.put(e.getAttribute("Id"), factory.readEncryptedData(e));
        }
      }
    }
  }


  private ContentContainer readContentContainer(Element element) throws OSCIException, NoSuchAlgorithmException
  {
    ContentContainer coco = new ContentContainer(element.getAttribute("Id"), element);
    for (Element e : children(element))
    {
      if (is(e, OSCI_NS, "Content"))
      {
        coco.contents.add(readContent(e));
      }
      else if (is(e, XENC_NS, "EncryptedData"))
      {
        coco.encryptedData.add(readEncryptedData(e));
      }
      else if (is(e, DS_NS, "Signature"))
      {
        coco.signatures.add(readSignature(e));
      }
    }
    return coco;
  }


  private Content readContent(Element element) throws OSCIException, NoSuchAlgorithmException
  {
    String id = element.getAttribute("Id");
    String href = element.getAttribute("href");
    if (href.startsWith("cid:"))
    {
      return new Content(id, element, 0, attachment(href), null);
    }
    List<Element> inner = children(element);
    if (inner.isEmpty())
    {
      return new Content(id, element, 2, null, null);
    }
    if (is(inner.get(0), OSCI_NS, "ContentContainer"))
    {
      return new Content(id, element, 1, null, readContentContainer(inner.get(0)));
    }
    return new Content(id, element, 3, null, null);
  }


  private EncryptedDataOSCI readEncryptedData(Element element) throws OSCIException
  {
    EncryptedDataOSCI encryptedData = new EncryptedDataOSCI(element.getAttribute("Id"), element);
    for (Element key : descendants(element, XENC_NS, "EncryptedKey"))
    {
      for (Element method : descendants(key, DS_NS, "RetrievalMethod"))
      {
        Role reader = role(method.getAttribute("URI"));
        if (reader != null)
        {
          encryptedData.readers.add(reader);
        }
      }
    }
    for (Element reference : descendants(element, XENC_NS, "CipherReference"))
    {
      encryptedData.attachments.add(attachment(reference.getAttribute("URI")));
    }
    return encryptedData;
  }


  private OSCISignature readSignature(Element element) throws OSCIException, NoSuchAlgorithmException
  {
    OSCISignature signature = new OSCISignature();
    Element signedInfo = required(element, DS_NS, "SignedInfo");
    signature.signatureAlgorithm = required(signedInfo, DS_NS, "SignatureMethod").getAttribute("Algorithm");
    SignatureAlgorithm.fromURI(signature.signatureAlgorithm);
    signature.signatureValue = decode(required(element, DS_NS, "SignatureValue"));
    signature.signedInfo = toXML(signedInfo).getBytes(StandardCharsets.UTF_8);
    for (Element reference : children(signedInfo))
    {
      if (!is(reference, DS_NS, "Reference"))
      {
        continue;
      }
      String uri = reference.getAttribute("URI");
      String digestMethod = required(reference, DS_NS, "DigestMethod").getAttribute("Algorithm");
      DigestAlgorithm.fromURI(digestMethod);
      signature.references.put(uri, new MessagePart(uri, reference)
      {});
      signature.digestMethods.put(uri, digestMethod);
      signature.digests.put(uri, decode(required(reference, DS_NS, "DigestValue")));
    }
    for (Element method : descendants(element, DS_NS, "RetrievalMethod"))
    {
      signature.signer = role(method.getAttribute("URI"));
    }
    return signature;
  }


  private Attachment attachment(String uri) throws OSCIException
  {
    Attachment attachment = attachments.get(uri.substring(uri.indexOf(':') + 1));
    if (attachment == null)
    {
      throw new OSCIException(OSCIErrorCodes.AttachmentNotFound.getOSCICode(), "No attachment for " + uri);
    }
    return attachment;
  }


  private Role role(String uri)
  {
    return roles.get(uri.startsWith("#") ? uri.substring(1) : uri);
  }


  private static byte[] decode(Element element) throws OSCIException
  {
    try
    {
      return Base64.getMimeDecoder().decode(element.getTextContent());
    }
    catch (IllegalArgumentException e)
    {
      throw structureNotValid(element.getLocalName() + " is not Base64");
    }
  }


  public static OSCIException structureNotValid(String message)
  {
    return new OSCIException(OSCIErrorCodes.OSCIMsgStructureNotValid.getOSCICode(), message);
  }


  private static Element required(Element parent, String ns, String name) throws OSCIException
  {
    for (Element e : children(parent))
    {
      if (is(e, ns, name))
      {
        return e;
      }
    }
    throw structureNotValid(parent.getLocalName() + " has no " + name);
  }


  private static List<Element> descendants(Element parent, String ns, String name)
  {
    List<Element> list = new ArrayList<Element>();
    for (int i = 0; i < parent.getElementsByTagNameNS(ns, name).getLength(); i++)
    {
      list.add((Element)parent.getElementsByTagNameNS(ns, name).item(i));
    }
    return list;
  }


  public static List<Element> children(Element parent)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        list.add((Element)n);
      }
    }
    return list;
  }


  public static boolean is(Element element, String ns, String name)
  {
    return ns.equals(element.getNamespaceURI()) && name.equals(element.getLocalName());
  }
}
