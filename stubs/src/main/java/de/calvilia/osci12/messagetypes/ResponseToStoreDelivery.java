// Stand-in for the OSCI 1.2 library: the message type ResponseToStoreDelivery (160) with its process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

public class ResponseToStoreDelivery extends BundleMessage
{
  public ResponseToStoreDelivery(ProcessCardBundle processCardBundle)
  {
    super(160, processCardBundle);
  }
}
