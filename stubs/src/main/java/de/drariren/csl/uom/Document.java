// Stand-in for the validation framework: a document to validate, read as a stream.
package de.drariren.csl.uom;

import java.io.IOException;
import java.io.InputStream;

public interface Document {

  InputStream getInputStream() throws IOException;

  String getName();
}
