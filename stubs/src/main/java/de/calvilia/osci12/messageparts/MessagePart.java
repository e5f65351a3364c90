// Stand-in for the OSCI 1.2 library: a part of a stored message, known by its reference id, with its XML element.
package de.calvilia.osci12.messageparts;

import org.w3c.dom.Element;

public abstract class MessagePart
{
  private final String refID;

  final Element element;


  protected MessagePart(String refID, Element element)
  {
    this.refID = refID;
    this.element = element;
  }


  public String getRefID()
  {
    return refID;
  }
}
