/*
 * Validation criterion that looks through the objects a container offers for validation and notes
 * each one holding encrypted data. The message code depends on whether the outer container is a
 * message or any other container. All findings are gathered into one indeterminate result, which
 * is appended only if something was found.
 */
package de.drariren.csl.osci.criteria;

import de.drariren.csl.osci.OSCIContainer;
import de.drariren.csl.osci.OSCIEncryptedData;
import de.drariren.csl.osci.OSCIMessage;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.criteria.AbstractObjectValidationCriterion;

import java.util.ArrayList;
import java.util.List;

/**
 * Prueft ob in einer OSCI-Nachricht oder einem OSCI-Content-Container verschluesselte Daten vorhanden sind
 */
public class CheckForEncryptedDatas extends AbstractObjectValidationCriterion<OSCIContainer, OSCIDocumentValidationResult>
{

  @Override
  public void validate(OSCIContainer document, OSCIDocumentValidationResult result,
                       DocumentValidationContext documentValidationContext)
  {
    List<ValidationMessageCode> messages = new ArrayList<>();
    // Only the objects returned by getContainedObjectsToValidate are inspected, each one once.
    for (OSCIContainer innerContainer : document.getContainedObjectsToValidate())
    {
      if (innerContainer.getOSCIContainerData() instanceof OSCIEncryptedData)
      {
        String messageCode;
        // Any outer container that is not an OSCIMessage gets the content-container code.
        if (document.getOSCIContainerData() instanceof OSCIMessage)
        {
          messageCode = "osci_message_contains_encrypted_datas";
        }
        else
        {
          messageCode = "osci_coco_contains_encrypted_datas";
        }

        messages.add(SVPFactory.createMessageCode(messageCode,
                                                  new Object[]{document.getOSCIContainerData().getId(),
                                                               innerContainer.getOSCIContainerData().getId()}));
      }
    }
    if (!messages.isEmpty())
    {
      // Encrypted data yields INDETERMINATE with GENERIC rather than a failure.
      ValidationResult encDataResult = SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC);
      encDataResult.getMessages().addAll(messages);
      result.getAdditonalValidationResult().add(encDataResult);
    }
  }

}
