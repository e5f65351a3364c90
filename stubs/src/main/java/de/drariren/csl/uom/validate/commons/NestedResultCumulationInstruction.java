// Stand-in for the validation framework: how nested results enter a cumulated result.
package de.drariren.csl.uom.validate.commons;

public enum NestedResultCumulationInstruction {
  INCLUDE_MAJOR
}
