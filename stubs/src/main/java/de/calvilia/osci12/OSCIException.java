// Stand-in for the OSCI 1.2 library: an error while reading an OSCI message, with its error code.
package de.calvilia.osci12;

public class OSCIException extends Exception
{
  private final String errorCode;


  public OSCIException(String errorCode, String message)
  {
    super(message);
    this.errorCode = errorCode;
  }


  public String getErrorCode()
  {
    return errorCode;
  }
}
