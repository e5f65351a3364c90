// Stand-in for the validation framework: the major outcome of a check.
package de.drariren.csl.uom.validate.commons;

public enum MajorTotalResult {
  TOTAL_PASSED,
  INDETERMINATE,
  TOTAL_FAILED,
  NOT_VALIDATED
}
