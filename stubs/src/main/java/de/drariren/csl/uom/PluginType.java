// Stand-in for the validation framework: marks a plug-in class with its id and kind.
package de.drariren.csl.uom;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PluginType {

  Plugin.PluginID id();

  Class<?> type();
}
