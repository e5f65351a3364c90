// Stand-in for the OSCI 1.2 library: the message type AcceptDelivery (1) with its process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

public class AcceptDelivery extends BundleMessage
{
  public AcceptDelivery(ProcessCardBundle processCardBundle)
  {
    super(1, processCardBundle);
  }
}
