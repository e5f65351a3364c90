// Stand-in for the validation framework: content kept in memory up to a threshold, and in its file beyond it.
package de.drariren.csl.uom.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SwapFile {

  private final File file;

  private final int threshold;

  /** The content while it is held in memory; null once it lies in the file. */
  private byte[] memory = new byte[0];

  private long size;

  private OutputStream swapStream;

  public SwapFile(File file, int threshold) {
    this.file = file;
    this.threshold = threshold;
  }

  /**
   * Replaces the content with what is written to this stream until closeSwapStream.
   */
  public OutputStream getSwapStream() {
    if (swapStream == null) {
      size = 0;
      swapStream = new OutputStream() {

        private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        private OutputStream fileOut;

        @Override
        public void write(int b) throws IOException {
          write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
          size += len;
          if (fileOut == null && size > threshold) {
            fileOut = new FileOutputStream(file);
            buffer.writeTo(fileOut);
          }
          (fileOut != null ? fileOut : buffer).write(b, off, len);
        }

        @Override
        public void close() throws IOException {
          if (fileOut != null) {
            fileOut.close();
            memory = null;
          } else {
            memory = buffer.toByteArray();
          }
        }
      };
    }
    return swapStream;
  }

  public void closeSwapStream() throws IOException {
    if (swapStream != null) {
      swapStream.close();
      swapStream = null;
    }
  }

  public void create(InputStream in) throws IOException {
    try {
      in.transferTo(getSwapStream());
    } finally {
      closeSwapStream();
    }
  }

  public InputStream getStream() throws IOException {
    return memory != null ? new ByteArrayInputStream(memory) : new FileInputStream(file);
  }

  public long getSize() {
    return size;
  }
}
