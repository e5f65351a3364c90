// Stand-in for the validation framework: a plug-in that validates documents.
package de.drariren.csl.validation;

import de.drariren.csl.uom.Plugin;

public interface ValidatePlugin extends Plugin {
}
