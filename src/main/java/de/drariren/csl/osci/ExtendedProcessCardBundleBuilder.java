/*
 * Runs a ProcessCardBundleBuilder under a caller-supplied parent SAX handler, without a
 * surrounding message parse. The static helper gives the superclass an OSCIMessageBuilder built
 * with a null argument, whose getOSCIMessage always returns one empty anonymous OSCIMessage. The
 * constructor then sets the inherited parentHandler, so parsing hands control back to the caller's
 * handler.
 */
package de.drariren.csl.osci;

import de.calvilia.osci12.messageparts.ProcessCardBundleBuilder;
import de.calvilia.osci12.messagetypes.OSCIMessageBuilder;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ExtendedProcessCardBundleBuilder extends ProcessCardBundleBuilder {

  public ExtendedProcessCardBundleBuilder(String name,
                                          XMLReader xmlReader,
                                          DefaultHandler parentHandler,
                                          int[] check) {
    super(name, xmlReader, getOSCIMessageBuilder(), check);
    this.parentHandler = parentHandler;
  }

  private static OSCIMessageBuilder getOSCIMessageBuilder() {
    final de.calvilia.osci12.messagetypes.OSCIMessage message = new de.calvilia.osci12.messagetypes.OSCIMessage() {
    };

    return new OSCIMessageBuilder(null) {

      public de.calvilia.osci12.messagetypes.OSCIMessage getOSCIMessage() {
        return message;
      }

    };
  }

}
