// Stand-in for the OSCI 1.2 library: an error while decrypting a message part.
package de.calvilia.osci12.encryption;

import de.calvilia.osci12.OSCIException;

public class OSCICipherException extends OSCIException
{
  public OSCICipherException(String errorCode, String message)
  {
    super(errorCode, message);
  }
}
