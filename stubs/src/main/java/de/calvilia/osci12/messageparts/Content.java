// Stand-in for the OSCI 1.2 library: a content of a content container; type 0 attachment reference, 1 content container, 2 data, 3 unknown.
package de.calvilia.osci12.messageparts;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

import org.w3c.dom.Element;

public class Content extends MessagePart
{
  private final int contentType;

  private final Attachment attachment;

  private final ContentContainer contentContainer;


  Content(String refID, Element element, int contentType, Attachment attachment, ContentContainer contentContainer)
  {
    super(refID, element);
    this.contentType = contentType;
    this.attachment = attachment;
    this.contentContainer = contentContainer;
  }


  public int getContentType()
  {
    return contentType;
  }


  /**
   * The decoded Base64 text of a data content.
   */
  public InputStream getContentStream()
  {
    return new ByteArrayInputStream(Base64.getMimeDecoder().decode(element.getTextContent()));
  }


  public Attachment getAttachment()
  {
    return attachment;
  }


  public ContentContainer getContentContainer()
  {
    return contentContainer;
  }


  public void writeXML(OutputStream out, boolean declaration) throws IOException
  {
    MessagePartsFactory.write(element, out, declaration);
  }
}
