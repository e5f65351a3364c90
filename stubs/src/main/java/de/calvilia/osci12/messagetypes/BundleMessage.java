// Stand-in for the OSCI 1.2 library: a message type that carries one process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

abstract class BundleMessage extends OSCIMessage
{
  private final ProcessCardBundle processCardBundle;


  BundleMessage(int messageType, ProcessCardBundle processCardBundle)
  {
    super(messageType);
    this.processCardBundle = processCardBundle;
  }


  public ProcessCardBundle getProcessCardBundle()
  {
    return processCardBundle;
  }
}
