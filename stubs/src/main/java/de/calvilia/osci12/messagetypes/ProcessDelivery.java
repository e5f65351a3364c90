// Stand-in for the OSCI 1.2 library: the message type ProcessDelivery (9) with its process card bundle.
package de.calvilia.osci12.messagetypes;

import de.calvilia.osci12.messageparts.ProcessCardBundle;

public class ProcessDelivery extends BundleMessage
{
  public ProcessDelivery(ProcessCardBundle processCardBundle)
  {
    super(9, processCardBundle);
  }
}
