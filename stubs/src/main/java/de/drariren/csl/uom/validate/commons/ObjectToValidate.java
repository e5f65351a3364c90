// Stand-in for the validation framework: an object that the host validates, with signatures of type S.
package de.drariren.csl.uom.validate.commons;

public interface ObjectToValidate<S> {
}
