// Stand-in for the ASN.1 library: bytes that are not the expected ASN.1 structure.
package de.bos_bremen.ci.asn1;

public class ParseException extends Exception {

  public ParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
