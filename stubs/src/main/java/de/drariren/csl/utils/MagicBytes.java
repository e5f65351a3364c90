// Stand-in for the validation framework: the document formats that a plug-in recognizes by their content.
package de.drariren.csl.utils;

public enum MagicBytes {
  MAGIC_BYTES_OSCI
}
