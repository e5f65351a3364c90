// Stand-in for the validation framework: the result of a signature, with the data taken from it and its checks.
package de.drariren.csl.validate.svp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignatureValidationResult {

  private String signerSubject;

  private Date signingTime;

  private final List<String> signedContentNames = new ArrayList<>();

  public String getSignerSubject() {
    return signerSubject;
  }

  public void setSignerSubject(String signerSubject) {
    this.signerSubject = signerSubject;
  }

  public Date getSigningTime() {
    return signingTime;
  }

  public void setSigningTime(Date signingTime) {
    this.signingTime = signingTime;
  }

  public List<String> getSignedContentNames() {
    return signedContentNames;
  }

  /**
   * The checks that enter the cumulated result.
   */
  public List<ValidationResult> getChecks() {
    return new ArrayList<>();
  }
}
