/*
 * Validation criterion that reports content IDs which occur more than once in an OSCI content
 * container. Documents whose data is not a content container are left untouched. Each distinct
 * duplicate ID yields one message, and all messages go into a single failed result that is
 * appended to the additional results.
 */
package de.drariren.csl.osci.criteria;

import de.drariren.csl.osci.OSCIContainer;
import de.drariren.csl.osci.OSCIContainerData;
import de.drariren.csl.osci.OSCIContent;
import de.drariren.csl.osci.OSCIContentContainer;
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
import java.util.Set;
import java.util.TreeSet;

/**
 * Prueft ob alle Inhalte eines Content-Containers einmalige Referenz-IDs haben
 */
public class CheckForDuplicateReferenceIds extends AbstractObjectValidationCriterion<OSCIContainer, OSCIDocumentValidationResult>
{

  @Override
  public void validate(OSCIContainer document, OSCIDocumentValidationResult result,
                       DocumentValidationContext documentValidationContext)
  {
    OSCIContainerData containerData = document.getOSCIContainerData();
    // Messages and other container kinds have no content list to check, so the result stays
    // unchanged.
    if (containerData instanceof OSCIContentContainer)
    {
      // TreeSet both removes repeats and sorts the IDs; for contents with IDs b, a, b this gives
      // one message for "a", then one for "b".
      Set<String> refIdSet = new TreeSet<>();
      for (OSCIContent content : ((OSCIContentContainer)containerData).getDuplicateRefIdContentList())
      {
        refIdSet.add(content.getId());
      }
      if (!refIdSet.isEmpty())
      {
        List<ValidationMessageCode> messages = new ArrayList<>();
        for (String refId : refIdSet)
        {
          messages.add(SVPFactory.createMessageCode("osci_coco_contains_duplicate_refids",
                                                    new Object[]{((OSCIContentContainer)containerData).getId(), refId}));
        }
        // A duplicate reference ID counts as a format failure, not as an indeterminate result.
        ValidationResult duplContentResult = SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                               MinorResult.FORMAT_FAILURE);
        duplContentResult.getMessages().addAll(messages);
        // Appends the result, so results added by other criteria are kept.
        result.getAdditonalValidationResult().add(duplContentResult);
      }
    }
  }

}
