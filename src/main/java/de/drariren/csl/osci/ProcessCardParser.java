/*
 * SAX handler that collects up to two process card bundles from a parsed header: one reply bundle
 * and one other bundle. On a bundle start tag it creates an ExtendedProcessCardBundleBuilder with
 * the shared reader and check array, and makes that builder the reader's content handler. On later
 * start or end events seen here, the current builder's bundle is stored in procBundleReply or
 * procBundle according to its name. The caller reads both fields after parsing.
 */
package de.drariren.csl.osci;

import de.calvilia.osci12.messageparts.MessagePartParser;
import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.messageparts.ProcessCardBundleBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A simple parser which processes process card bundle messages.
 */
public class ProcessCardParser extends MessagePartParser {

  /**
   * The same array instance is passed to every builder this parser creates.
   */
  int[] check = new int[] {1, 1, 1, 1};          
  ProcessCardBundleBuilder pcbb;
  
  ProcessCardBundle procBundle;
  ProcessCardBundle procBundleReply;
  
  public ProcessCardParser(XMLReader reader) {

    super(reader, null);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    
    // Keeps the previous builder's result in procBundle before pcbb is replaced; a reply bundle
    // stays in procBundleReply alone.
    if (pcbb != null && !pcbb.getProcessCardBundleObject().name.equals("ReplyProcessCardBundle")) {
      
      procBundle = pcbb.getProcessCardBundleObject();
    }
    
    if (qName.equals("osci:ProcessCardBundle")) {
      
      pcbb = new ExtendedProcessCardBundleBuilder("ProcessCardBundle", xmlReader, this, check);
      
    } else if (qName.equals("osci:RequestProcessCardBundle")) {
      
      pcbb = new ExtendedProcessCardBundleBuilder("RequestProcessCardBundle", xmlReader, this, check);
      
    } else if (qName.equals("osci:ReplyProcessCardBundle")) {
      
      pcbb = new ExtendedProcessCardBundleBuilder("ReplyProcessCardBundle", xmlReader, this, check);
      
    } else {
      
      // A non-bundle element clears the builder, so a following end event records nothing.
      pcbb = null;
    }
    
    if (pcbb != null) xmlReader.setContentHandler(pcbb);
  }
  
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {

  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    
    // A later non-reply bundle overwrites procBundle, so when there are several non-reply bundles
    // the last one wins.
    if (pcbb != null) {
      
      if (pcbb.getProcessCardBundleObject().name.equals("ReplyProcessCardBundle")) {
        
        procBundleReply = pcbb.getProcessCardBundleObject();
        
      } else {
        
        procBundle = pcbb.getProcessCardBundleObject();
      }
    }
    
  }

}
