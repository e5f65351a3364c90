// Stand-in for the OSCI 1.2 library: the message type ResponseToFetchDelivery (48) with its process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

public class ResponseToFetchDelivery extends BundleMessage
{
  public ResponseToFetchDelivery(ProcessCardBundle processCardBundle)
  {
    super(48, processCardBundle);
  }
}
