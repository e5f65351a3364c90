// Stand-in for the validation framework: the result of validating an object, cumulated on request.
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;

public interface ObjectValidationResult {

  /**
   * Null where there is nothing to cumulate.
   */
  CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction instruction);
}
