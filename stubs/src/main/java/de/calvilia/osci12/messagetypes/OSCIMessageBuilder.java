// Stand-in for the OSCI 1.2 library: the handler that builds a whole message (the builders of its parts take it).
package de.calvilia.osci12.messagetypes;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class OSCIMessageBuilder extends DefaultHandler
{
  public OSCIMessageBuilder(XMLReader xmlReader)
  {}
}
