// Stand-in for the validation framework: a plug-in of the host, known by its id.
package de.drariren.csl.uom;

public interface Plugin {

  enum PluginID {
    VALIDATE_OSCI("validate_osci");

    private final String id;

    PluginID(String id) {
      this.id = id;
    }

    public String getID() {
      return id;
    }
  }
}
