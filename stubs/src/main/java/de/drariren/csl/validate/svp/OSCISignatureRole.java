// Stand-in for the validation framework: the OSCI role of a signer.
package de.drariren.csl.validate.svp;

public enum OSCISignatureRole {
  AUTHOR,
  ORIGINATOR
}
