// Stand-in for the OSCI 1.2 library: the message type ResponseToForwardDelivery (80) with its process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

public class ResponseToForwardDelivery extends BundleMessage
{
  public ResponseToForwardDelivery(ProcessCardBundle processCardBundle)
  {
    super(80, processCardBundle);
  }
}
