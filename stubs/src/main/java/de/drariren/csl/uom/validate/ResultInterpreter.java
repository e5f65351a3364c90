// Stand-in for the validation framework: a functional check that interprets a validation result.
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Locale;
import java.util.ResourceBundle;

public interface ResultInterpreter {

  String getDescriptionMsgCode();

  ValidationResult getInterpretedResult(ObjectValidationResult validationResult);

  ResourceBundle getResourceBundle(Locale locale);

  boolean useResourceBundleForMajorResult();
}
