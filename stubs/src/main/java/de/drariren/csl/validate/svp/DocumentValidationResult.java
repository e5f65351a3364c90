// Stand-in for the validation framework: the result of a document, with its signature and nested results, cumulated worst first.
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;

import java.util.ArrayList;
import java.util.List;

public class DocumentValidationResult implements ObjectValidationResult {

  private String objectName;

  private String objectTypeID;

  private final List<ValidationResult> additionalValidationResult = new ArrayList<>();

  private final List<SignatureValidationResult> signatureResults = new ArrayList<>();

  private final List<DocumentValidationResult> nestedResults = new ArrayList<>();

  public String getObjectName() {
    return objectName;
  }

  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  public String getObjectTypeID() {
    return objectTypeID;
  }

  public void setObjectTypeID(String objectTypeID) {
    this.objectTypeID = objectTypeID;
  }

  public List<ValidationResult> getAdditonalValidationResult() {
    return additionalValidationResult;
  }

  public List<SignatureValidationResult> getSignatureResults() {
    return signatureResults;
  }

  public List<DocumentValidationResult> getNestedResults() {
    return nestedResults;
  }

  @Override
  public CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction instruction) {
    List<MajorTotalResult> majors = new ArrayList<>();
    for (ValidationResult result : additionalValidationResult) {
      majors.add(result.getMajor());
    }
    for (SignatureValidationResult signatureResult : signatureResults) {
      for (ValidationResult check : signatureResult.getChecks()) {
        majors.add(check.getMajor());
      }
    }
    for (DocumentValidationResult nested : nestedResults) {
      CumulatedValidationResult overall = nested.getOverallResult(instruction);
      if (overall != null) {
        majors.add(overall.getMajor());
      }
    }
    for (MajorTotalResult major : List.of(MajorTotalResult.TOTAL_FAILED, MajorTotalResult.INDETERMINATE,
                                          MajorTotalResult.TOTAL_PASSED)) {
      if (majors.contains(major)) {
        return new CumulatedValidationResult(major);
      }
    }
    return null;
  }
}
