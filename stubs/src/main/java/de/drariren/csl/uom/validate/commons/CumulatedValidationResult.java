// Stand-in for the validation framework: the major result cumulated over a result tree.
package de.drariren.csl.uom.validate.commons;

public class CumulatedValidationResult {

  private final MajorTotalResult major;

  public CumulatedValidationResult(MajorTotalResult major) {
    this.major = major;
  }

  public MajorTotalResult getMajor() {
    return major;
  }
}
