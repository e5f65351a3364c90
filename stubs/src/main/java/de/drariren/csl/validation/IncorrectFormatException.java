// Stand-in for the validation framework: a document is not in the format of the plug-in.
package de.drariren.csl.validation;

import de.drariren.csl.uom.Plugin;

public class IncorrectFormatException extends ValidatePluginException {

  public IncorrectFormatException(Plugin plugin, String message) {
    super(plugin, message);
  }
}
