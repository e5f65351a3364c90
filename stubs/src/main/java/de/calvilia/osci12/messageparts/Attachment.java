// Stand-in for the OSCI 1.2 library: an attachment of a message with its decoded bytes.
package de.calvilia.osci12.messageparts;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Element;

public class Attachment extends MessagePart
{
  private final byte[] data;


  Attachment(String refID, Element element, byte[] data)
  {
    super(refID, element);
    this.data = data;
  }


  public InputStream getStream()
  {
    return new ByteArrayInputStream(data);
  }
}
