// Stand-in for the validation framework: the result of an OSCI signature, with its role and all-contents-signed check.
package de.drariren.csl.validate.svp;

import java.util.ArrayList;
import java.util.List;

public class OSCISignatureValidationResult extends SignatureValidationResult {

  private ValidationResult allContentSignedCheck;

  private OSCISignatureRole osciSignatureRole;

  public ValidationResult getAllContentSignedCheck() {
    return allContentSignedCheck;
  }

  public void setAllContentSignedCheck(ValidationResult allContentSignedCheck) {
    this.allContentSignedCheck = allContentSignedCheck;
  }

  public OSCISignatureRole getOsciSignatureRole() {
    return osciSignatureRole;
  }

  public void setOsciSignatureRole(OSCISignatureRole osciSignatureRole) {
    this.osciSignatureRole = osciSignatureRole;
  }

  @Override
  public List<ValidationResult> getChecks() {
    List<ValidationResult> checks = new ArrayList<>(super.getChecks());
    if (allContentSignedCheck != null) {
      checks.add(allContentSignedCheck);
    }
    return checks;
  }
}
