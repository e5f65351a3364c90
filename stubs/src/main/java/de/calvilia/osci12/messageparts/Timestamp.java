// Stand-in for the OSCI 1.2 library: a process card time-stamp, an ISO 8601 date or, with an algorithm, a Base64 token.
package de.calvilia.osci12.messageparts;

public class Timestamp
{
  private final String algorithm;

  private final String timeStamp;


  Timestamp(String algorithm, String timeStamp)
  {
    this.algorithm = algorithm;
    this.timeStamp = timeStamp;
  }


  public String getAlgorithm()
  {
    return algorithm;
  }


  public String getTimeStamp()
  {
    return timeStamp;
  }
}
