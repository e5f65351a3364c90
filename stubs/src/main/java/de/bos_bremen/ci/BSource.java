// Stand-in for the ASN.1 library: the bytes that an ASN.1 structure is read from.
package de.bos_bremen.ci;

public class BSource {

  private final byte[] bytes;

  public BSource(byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
