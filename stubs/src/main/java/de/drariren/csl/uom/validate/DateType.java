// Stand-in for the validation framework: what a date in a validation stands for.
package de.drariren.csl.uom.validate;

public enum DateType {
  SIGNATURE_TIME_MARK
}
