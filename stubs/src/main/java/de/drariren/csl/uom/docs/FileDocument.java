// Stand-in for the validation framework: a document read from a file, named after the file.
package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDocument implements Document {

  private final File file;

  public FileDocument(File file) {
    this.file = file;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return new FileInputStream(file);
  }

  @Override
  public String getName() {
    return file.getName();
  }
}
