// Stand-in for the OSCI 1.2 library: encrypted data, with the roles that may read it and its encrypted attachments.
package de.calvilia.osci12.messageparts;

import de.calvilia.osci12.roles.Role;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class EncryptedDataOSCI extends MessagePart
{
  final List<Role> readers = new ArrayList<Role>();

  final List<Attachment> attachments = new ArrayList<Attachment>();


  EncryptedDataOSCI(String refID, Element element)
  {
    super(refID, element);
  }


  public Role[] getReaders()
  {
    return readers.toArray(new Role[0]);
  }


  public Attachment[] getAttachments()
  {
    return attachments.toArray(new Attachment[0]);
  }
}
