// Stand-in for the validation framework: a nameless document held in memory.
package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.Document;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayDocument implements Document {

  private final byte[] data;

  public ByteArrayDocument(byte[] data) {
    this.data = data;
  }

  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(data);
  }

  @Override
  public String getName() {
    return null;
  }
}
