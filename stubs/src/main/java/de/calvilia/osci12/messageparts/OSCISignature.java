// Stand-in for the OSCI 1.2 library: an XML signature of a content container, with its references keyed by URI.
package de.calvilia.osci12.messageparts;

import de.calvilia.osci12.roles.Role;

import java.util.LinkedHashMap;
import java.util.Map;

public class OSCISignature
{
  public String signatureAlgorithm;

  public byte[] signatureValue;

  Role signer;

  byte[] signedInfo;

  final Map<String, MessagePart> references = new LinkedHashMap<String, MessagePart>();

  final Map<String, String> digestMethods = new LinkedHashMap<String, String>();

  final Map<String, byte[]> digests = new LinkedHashMap<String, byte[]>();


  public Role getSigner()
  {
    return signer;
  }


  public byte[] getSignedInfoBytes()
  {
    return signedInfo;
  }


  public Map<String, MessagePart> getReferences()
  {
    return references;
  }


  public Map<String, String> getDigestMethods()
  {
    return digestMethods;
  }


  public Map<String, byte[]> getDigests()
  {
    return digests;
  }
}
