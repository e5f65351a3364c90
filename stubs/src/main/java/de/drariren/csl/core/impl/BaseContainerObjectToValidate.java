// Stand-in for the validation framework: a container that the host validates, with its signatures, the containers inside it and the files it holds.
package de.drariren.csl.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;

import java.util.List;

public class BaseContainerObjectToValidate<C extends BaseContainerObjectToValidate<C, S>, S> implements ObjectToValidate<S> {

  private String name;

  private List<C> containedObjectsToValidate;

  private List<Document> includedFilesToValidate;

  private List<S> signatures;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<C> getContainedObjectsToValidate() {
    return containedObjectsToValidate;
  }

  public void setContainedObjectsToValidate(List<C> containedObjectsToValidate) {
    this.containedObjectsToValidate = containedObjectsToValidate;
  }

  public List<Document> getIncludedFilesToValidate() {
    return includedFilesToValidate;
  }

  public void setIncludedFilesToValidate(List<Document> includedFilesToValidate) {
    this.includedFilesToValidate = includedFilesToValidate;
  }

  /**
   * Null until signatures are set.
   */
  public List<S> getSignatures() {
    return signatures;
  }

  public void setSignatures(List<S> signatures) {
    this.signatures = signatures;
  }
}
