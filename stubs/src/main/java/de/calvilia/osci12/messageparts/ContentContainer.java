// Stand-in for the OSCI 1.2 library: a content container with its contents, encrypted data and signatures.
package de.calvilia.osci12.messageparts;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ContentContainer extends MessagePart
{
  final List<Content> contents = new ArrayList<Content>();

  final List<EncryptedDataOSCI> encryptedData = new ArrayList<EncryptedDataOSCI>();

  final List<OSCISignature> signatures = new ArrayList<OSCISignature>();


  ContentContainer(String refID, Element element)
  {
    super(refID, element);
  }


  public Content[] getContents()
  {
    return contents.toArray(new Content[0]);
  }


  public EncryptedDataOSCI[] getEncryptedData()
  {
    return encryptedData.toArray(new EncryptedDataOSCI[0]);
  }


  public OSCISignature[] getSignatures()
  {
    return signatures.toArray(new OSCISignature[0]);
  }
}
