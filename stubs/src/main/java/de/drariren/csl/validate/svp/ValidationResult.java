// Stand-in for the validation framework: the outcome of one check with its message codes.
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult implements de.drariren.csl.uom.validate.commons.ValidationResult {

  private final MajorTotalResult major;

  private final MinorResult minor;

  private final List<ValidationMessageCode> messages = new ArrayList<>();

  public ValidationResult(MajorTotalResult major, MinorResult minor) {
    this.major = major;
    this.minor = minor;
  }

  @Override
  public MajorTotalResult getMajor() {
    return major;
  }

  public MinorResult getMinor() {
    return minor;
  }

  public List<ValidationMessageCode> getMessages() {
    return messages;
  }
}
