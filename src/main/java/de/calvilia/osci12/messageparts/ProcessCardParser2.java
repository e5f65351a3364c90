package de.calvilia.osci12.messageparts;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Parser fuer ProcessCards. <br>
 * Verarbeitet OSCI-Nachrichten, die mehrere ProcessCardBundles enthalten.
 */
public class ProcessCardParser2 extends MessagePartParser
{
  /**
   * This array is shared by every builder created below, so all bundles parsed by one parser
   * instance get the same array.
   */
  int[] check =
  { 1, 1, 1, 1 };

  ProcessCardBundleBuilder pcbb;

  private ProcessCardBundle procBundle;

  private ProcessCardBundle procBundleReply;


  public ProcessCardParser2(XMLReader _xmlReader)
  {
    super(_xmlReader, null);
  }


  /**
   * wird fuer jeden Prozesskartenbehaelter einzeln aufgerufen. <br>
   * Startet einen neuen ProcessCardBundleBuilder
   */
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    /*
     * Testet ob ein Builder vorhanden ist - also ob ein Bundle erkannt wurde
     */
    if (pcbb != null && !pcbb.getProcessCardBundleObject().name.equals("ReplyProcessCardBundle"))
    {
      // wenn es schon ein pcbb gab, wird sein Ergebnis als ProcessCardBundle uebernommen,
      // ausser einem ReplyProcessCardBundle
      procBundle = pcbb.getProcessCardBundleObject();
    }

    // Any other element name drops the builder. Only these three bundle elements hand event
    // handling over.
    if (qName.equals("osci:ProcessCardBundle"))
    {
      pcbb = new ProcessCardBundleBuilder(xmlReader, new ProcessCardBundle("ProcessCardBundle"), check);
    }
    else if (qName.equals("osci:RequestProcessCardBundle"))
    {
      pcbb = new ProcessCardBundleBuilder(xmlReader, new ProcessCardBundle("RequestProcessCardBundle"), check);
    }
    else if (qName.equals("osci:ReplyProcessCardBundle"))
    {
      pcbb = new ProcessCardBundleBuilder(xmlReader, new ProcessCardBundle("ReplyProcessCardBundle"), check);
    }
    else
    {
      pcbb = null;
    }
    // falls ein pcbb erzeugt wurde
    if (pcbb != null)
    {
      pcbb.parentHandler = this;
      // From here on the reader sends events to the builder. parentHandler gives the builder a
      // reference back to this parser.
      xmlReader.setContentHandler(pcbb);
    }

  }


  /**
   * hier nicht noetig
   */
  @Override
  public void characters(char[] ch, int start, int length)
  {}


  /**
   * behandelt das Ende der einzelnen ProcessCardbuendel. <br>
   * Hier wird das ReplyProcessCardBundle gesetzt
   */
  @Override
  public void endElement(String uri, String localName, String qName)
  {
    // Reply bundles go to procBundleReply and all others overwrite procBundle. With several
    // request bundles, only the latest one is kept.
    if (pcbb != null)
    {
      if (pcbb.getProcessCardBundleObject().name.equals("ReplyProcessCardBundle"))
      {
        procBundleReply = pcbb.getProcessCardBundleObject();
      }
      else
      {
        procBundle = pcbb.getProcessCardBundleObject();
      }
    }
  }


  public ProcessCardBundle getProcBundle()
  {
    return procBundle;
  }


  public ProcessCardBundle getProcBundleReply()
  {
    return procBundleReply;
  }
}
