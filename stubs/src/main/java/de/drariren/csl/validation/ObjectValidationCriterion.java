// Stand-in for the validation framework: a check of a document that writes into its result.
package de.drariren.csl.validation;

import de.drariren.csl.validation.context.DocumentValidationContext;

public interface ObjectValidationCriterion<O, R> {

  void validate(O document, R result, DocumentValidationContext documentValidationContext);
}
