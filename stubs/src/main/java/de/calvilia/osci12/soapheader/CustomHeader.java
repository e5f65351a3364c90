// Stand-in for the OSCI 1.2 library: a SOAP header element that OSCI does not define, as XML text.
package de.calvilia.osci12.soapheader;

public class CustomHeader
{
  private final String data;


  public CustomHeader(String data)
  {
    this.data = data;
  }


  public String getData()
  {
    return data;
  }
}
