// Stand-in for the validation framework: an object that the host validates, with its signatures.
package de.drariren.csl.uom.validate.commons;

import java.util.List;

public interface ObjectToValidate<S> {

  String getName();

  List<S> getSignatures();
}
