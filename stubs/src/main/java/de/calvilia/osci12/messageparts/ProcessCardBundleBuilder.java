// Stand-in for the OSCI 1.2 library: SAX handler that fills a process card bundle from the events inside its element.
package de.calvilia.osci12.messageparts;

import de.calvilia.osci12.messagetypes.OSCIMessageBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ProcessCardBundleBuilder extends MessagePartParser
{
  private final ProcessCardBundle bundle;

  private final StringBuilder text = new StringBuilder();

  private int depth;

  private boolean inCreation;

  private String algorithm;


  public ProcessCardBundleBuilder(XMLReader xmlReader, ProcessCardBundle bundle, int[] check)
  {
    super(xmlReader, null);
    this.bundle = bundle;
  }


  public ProcessCardBundleBuilder(String name, XMLReader xmlReader, OSCIMessageBuilder messageBuilder, int[] check)
  {
    this(xmlReader, new ProcessCardBundle(name), check);
  }


  public ProcessCardBundle getProcessCardBundleObject()
  {
    return bundle;
  }


  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    depth++;
    text.setLength(0);
    if (qName.equals("osci:Creation"))
    {
      inCreation = true;
    }
    else if (inCreation && qName.equals("osci:Timestamp"))
    {
      algorithm = attributes.getValue("Algorithm");
    }
  }


  @Override
  public void characters(char[] ch, int start, int length)
  {
    text.append(ch, start, length);
  }


  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    if (depth == 0)
    {
      // the end tag of the bundle itself: the parent reads on and routes the bundle
      xmlReader.setContentHandler(parentHandler);
      parentHandler.endElement(uri, localName, qName);
      return;
    }
    depth--;
    if (qName.equals("osci:MessageId"))
    {
      bundle.messageId = text.toString().trim();
    }
    else if (qName.equals("osci:Subject"))
    {
      bundle.subject = text.toString().trim();
    }
    else if (inCreation && qName.equals("osci:Timestamp"))
    {
      bundle.creation = new Timestamp(algorithm, text.toString().trim());
    }
    else if (qName.equals("osci:Creation"))
    {
      inCreation = false;
    }
  }
}
