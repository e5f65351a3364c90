// Stand-in for the validation framework: the context of a document check.
package de.drariren.csl.validation.context;

public class DocumentValidationContext {
}
