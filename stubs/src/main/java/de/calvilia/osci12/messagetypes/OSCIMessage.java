// Stand-in for the OSCI 1.2 library: base of all OSCI messages, with the message type number.
package de.calvilia.osci12.messagetypes;

public abstract class OSCIMessage
{
  int messageType;


  protected OSCIMessage()
  {}


  OSCIMessage(int messageType)
  {
    this.messageType = messageType;
  }


  public int getMessageType()
  {
    return messageType;
  }
}
