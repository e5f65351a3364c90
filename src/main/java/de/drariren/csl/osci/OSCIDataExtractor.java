/*
 * Copies what an OSCIContainer gathered into an OSCIDocumentValidationResult: its name, its
 * container data mapped through OSCIContainerDataMapper, and its extra validation results.
 */
package de.drariren.csl.osci;

import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

public class OSCIDataExtractor implements DataExtractor<OSCIContainer, OSCIDocumentValidationResult> {

  @Override
  public void extractData(OSCIContainer source, OSCIDocumentValidationResult destination) {

    destination.setObjectName(source.getName());

    OSCIContainerData osciContainerData = source.getOSCIContainerData();
    // A container without data still passes on its name and its extra results.
    if (osciContainerData != null) {
      mapOSCIContainerData(osciContainerData, destination);
    }

    // Iterates a copy of the container's results, so adding to the destination cannot disturb the
    // source.
    for (ValidationResult validationResult : source.getValidationResultList()) {
      destination.getAdditonalValidationResult().add(validationResult);
    }
  }

  private void mapOSCIContainerData(OSCIContainerData osciContainerData, OSCIDocumentValidationResult destination) {
    // A new mapper is made for each call. apply chooses the process overload that matches the
    // data's runtime kind.
    OSCIContainerDataMapper mapper = new OSCIContainerDataMapper();
    de.drariren.csl.validate.svp.OSCIContainerData mapped = osciContainerData.apply(mapper);
    destination.setOSCIContainerData(mapped);
  }

}
