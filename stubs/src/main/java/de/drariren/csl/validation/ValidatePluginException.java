// Stand-in for the validation framework: a plug-in cannot validate a document.
package de.drariren.csl.validation;

import de.drariren.csl.uom.Plugin;

public class ValidatePluginException extends Exception {

  public ValidatePluginException(Plugin plugin, String message) {
    super(message);
  }

  public ValidatePluginException(Plugin plugin, String message, Throwable cause) {
    super(message, cause);
  }
}
