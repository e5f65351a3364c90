// Stand-in for the OSCI 1.2 library: base of the SAX handlers that read parts of a message.
package de.calvilia.osci12.messageparts;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MessagePartParser extends DefaultHandler
{
  protected XMLReader xmlReader;

  /**
   * The handler that gets the reader back when this one is done.
   */
  public DefaultHandler parentHandler;


  public MessagePartParser(XMLReader xmlReader, DefaultHandler parentHandler)
  {
    this.xmlReader = xmlReader;
    this.parentHandler = parentHandler;
  }
}
