/*
 * Validation node that wraps one OSCIContainerData. It holds nested OSCIContainer children and
 * extra validation results that are gathered before extraction. The constructor passes the child
 * list itself to the base class, and addContainer appends to that same list.
 */
package de.drariren.csl.osci;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.ArrayList;
import java.util.List;

public class OSCIContainer extends BaseContainerObjectToValidate<OSCIContainer, OSCISignature> {

  private OSCIContainerData osciContainerData;

  private List<OSCIContainer> innerContainerList = new ArrayList<OSCIContainer>();

  private List<ValidationResult> additionalValidationResult = new ArrayList<ValidationResult>();

  public OSCIContainer(OSCIContainerData container) {
    // Uses the container data's id as the name, so a null container fails here with a
    // NullPointerException.
    this(container, container.getId());
  }

  public OSCIContainer(OSCIContainerData container, String name) {
    this.osciContainerData = container;
    setName(name);
    setContainedObjectsToValidate(innerContainerList);
  }

  public void addContainer(OSCIContainer container) {
    innerContainerList.add(container);
  }

  public OSCIContainerData getOSCIContainerData() {
    return osciContainerData;
  }

  public void addValidationResult(ValidationResult validationResult) {
    this.additionalValidationResult.add(validationResult);
  }

  public List<ValidationResult> getValidationResultList() {
    // Returns a copy, so results can only be added through addValidationResult.
    return new ArrayList<ValidationResult>(additionalValidationResult);
  }

}
