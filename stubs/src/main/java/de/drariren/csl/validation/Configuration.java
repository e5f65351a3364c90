// Stand-in for the validation framework: the settings that the host gives a plug-in.
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.AlgorithmManager;

public class Configuration {

  private final AlgorithmManager algorithmManager;

  private final int swapFileThreshold;

  public Configuration(AlgorithmManager algorithmManager, int swapFileThreshold) {
    this.algorithmManager = algorithmManager;
    this.swapFileThreshold = swapFileThreshold;
  }

  public AlgorithmManager getAlgorithmManager() {
    return algorithmManager;
  }

  public int getSwapFileThreshold() {
    return swapFileThreshold;
  }
}
