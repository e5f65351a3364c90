// Stand-in for the validation framework: makes temporary files in its own folder and deletes them all on close.
package de.drariren.csl.uom.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TempDataManager implements AutoCloseable {

  private final File folder;

  private final List<SwapFile> swapFiles = new ArrayList<>();

  public TempDataManager() {
    try {
      folder = Files.createTempDirectory("csl-temp").toFile();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public File createTempFile(String prefix, String suffix) {
    try {
      return File.createTempFile(prefix, suffix, folder);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void add(SwapFile swapFile) {
    swapFiles.add(swapFile);
  }

  @Override
  public void close() {
    swapFiles.clear();
    File[] files = folder.listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
    folder.delete();
  }
}
