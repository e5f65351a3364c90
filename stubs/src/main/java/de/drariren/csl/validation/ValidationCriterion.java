// Stand-in for the validation framework: a check of a signature that writes into its result.
package de.drariren.csl.validation;

public interface ValidationCriterion<S, R, C> {

  void verify(S signatureObject, R validationResult, C validationContext);

  boolean preconditionsFulfilled(S signature, R result);

  boolean isApplicable(S signature, R result, C context);
}
