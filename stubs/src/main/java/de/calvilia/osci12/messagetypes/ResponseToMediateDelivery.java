// Stand-in for the OSCI 1.2 library: the message type ResponseToMediateDelivery (128) with its reply process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

public class ResponseToMediateDelivery extends OSCIMessage
{
  private final ProcessCardBundle processCardBundleReply;


  public ResponseToMediateDelivery(ProcessCardBundle processCardBundleReply)
  {
    super(128);
    this.processCardBundleReply = processCardBundleReply;
  }


  public ProcessCardBundle getProcessCardBundleReply()
  {
    return processCardBundleReply;
  }
}
