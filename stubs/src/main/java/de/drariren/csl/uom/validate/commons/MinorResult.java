// Stand-in for the validation framework: the kind of a check's outcome.
package de.drariren.csl.uom.validate.commons;

public enum MinorResult {
  FORMAT_FAILURE,
  GENERIC
}
