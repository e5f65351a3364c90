// Stand-in for the validation framework: the outcome of one check.
package de.drariren.csl.uom.validate.commons;

public interface ValidationResult {

  MajorTotalResult getMajor();
}
