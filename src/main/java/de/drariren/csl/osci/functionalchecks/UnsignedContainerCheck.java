/*
 * Interprets a finished OSCI document validation as a functional verdict on whether the document
 * is properly signed. It cumulates the result's major values and maps each outcome to a message
 * key. Those keys are resolved through the i18n.functional_validations bundle, and the major
 * result is localized as well. Inputs of any other result type are reported as not validated.
 */
package de.drariren.csl.osci.functionalchecks;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Funktionale Pruefung - Bewertung, ob das OSCI-Dokument ordnungsgemäß signiert ist
 */
public class UnsignedContainerCheck implements ResultInterpreter
{

  /**
   * @see de.drariren.csl.uom.validate.ResultInterpreter#getDescriptionMsgCode()
   */
  @Override
  public String getDescriptionMsgCode()
  {
    // Key of the description text, resolved through getResourceBundle.
    return "functional.test.unsignedOSCI.description";
  }


  /**
   * @see de.drariren.csl.uom.validate.ResultInterpreter#getInterpretedResult(de.drariren.csl.uom.validate.ObjectValidationResult)
   */
  @Override
  public ValidationResult getInterpretedResult(ObjectValidationResult validationResult)
  {
    // Any other result type falls through to NOT_VALIDATED without a message.
    if (OSCIDocumentValidationResult.class.isInstance(validationResult))
    {
      // INCLUDE_MAJOR has nested results take part in the cumulated major value.
      CumulatedValidationResult overallResult = validationResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR);
      if (overallResult == null)
      {
        // A missing overall result is reported as TOTAL_PASSED, but with the notSigned key, so the
        // verdict is pass with a note that nothing was signed.
        return SVPFactory.create(MajorTotalResult.TOTAL_PASSED, null, new String[]{"functional.test.unsignedOSCI.notSigned"});
      }
      // Each of the three expected values keeps its major result and adds its own message key. Any
      // other value breaks out and ends in NOT_VALIDATED.
      switch (overallResult.getMajor())
      {
        case INDETERMINATE:
          return SVPFactory.create(overallResult.getMajor(), null, new String[]{"functional.test.unsignedOSCI.indeterminate"});
        case TOTAL_FAILED:
          return SVPFactory.create(overallResult.getMajor(), null, new String[]{"functional.test.unsignedOSCI.invalid"});
        case TOTAL_PASSED:
          return SVPFactory.create(overallResult.getMajor(), null, new String[]{"functional.test.unsignedOSCI.valid"});
        default:
          break;
      }
    }
    return SVPFactory.create(MajorTotalResult.NOT_VALIDATED, (MinorResult)null);
  }


  /**
   * @see de.drariren.csl.uom.validate.ResultInterpreter#getResourceBundle(java.util.Locale)
   */
  @Override
  public ResourceBundle getResourceBundle(Locale locale)
  {
    // ResourceBundle.getBundle throws MissingResourceException if no bundle of this base name is
    // found for the locale or its fallbacks.
    return ResourceBundle.getBundle("i18n.functional_validations", locale);
  }


  /**
   * @see de.drariren.csl.uom.validate.ResultInterpreter#useResourceBundleForMajorResult()
   */
  @Override
  public boolean useResourceBundleForMajorResult()
  {
    // true makes the framework localize the major result through the same resource bundle.
    return true;
  }

}
