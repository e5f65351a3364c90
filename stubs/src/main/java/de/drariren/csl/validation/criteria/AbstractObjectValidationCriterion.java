// Stand-in for the validation framework: base of the document checks.
package de.drariren.csl.validation.criteria;

import de.drariren.csl.validation.ObjectValidationCriterion;

public abstract class AbstractObjectValidationCriterion<O, R> implements ObjectValidationCriterion<O, R> {
}
