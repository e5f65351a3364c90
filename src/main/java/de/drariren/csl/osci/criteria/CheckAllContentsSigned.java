/*
 * Validation criterion that asks the signature's content container which of its contents this
 * signature leaves unsigned. It records a pass when none are unsigned; otherwise it records a
 * failed format result with one message per unsigned content. Both gate methods always return
 * true, so the framework runs verify for every signature.
 */
package de.drariren.csl.osci.criteria;

import de.drariren.csl.osci.OSCIContent;
import de.drariren.csl.osci.OSCIContentContainer;
import de.drariren.csl.osci.OSCISignature;
import de.drariren.csl.osci.OSCIValidationContext;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.OSCISignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.ValidationCriterion;

import java.util.ArrayList;
import java.util.List;

/**
 * Prueft, ob alle Inhalte des Content-Containers signiert sind
 */
public class CheckAllContentsSigned implements ValidationCriterion<OSCISignature, OSCISignatureValidationResult, OSCIValidationContext>
{

  @Override
  public void verify(OSCISignature signatureObject, OSCISignatureValidationResult validationResult,
                     OSCIValidationContext validationContext)
  {
    OSCIContentContainer osciCoCo = signatureObject.getContentContainer();
    // The container decides coverage for the given signature, so the same container can yield
    // different lists for different signatures.
    List<OSCIContent> unsignedContentList = osciCoCo.getUnsignedContentList(signatureObject);

    if (unsignedContentList.isEmpty())
    {
      validationResult.setAllContentSignedCheck(SVPFactory.create(MajorTotalResult.TOTAL_PASSED, (MinorResult)null));
    }
    else
    {
      List<ValidationMessageCode> messages = new ArrayList<>();
      for (OSCIContent content : unsignedContentList)
      {
        // Message arguments are the container ID first, then the content ID. Messages keep the
        // order of the unsigned list and may repeat if it holds duplicates.
        messages.add(SVPFactory.createMessageCode("osci_coco_contains_unsigned_content",
                                                  new Object[]{osciCoCo.getId(), content.getId()}));
      }
      ValidationResult allSignedResult = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE);
      allSignedResult.getMessages().addAll(messages);
      // Sets the all-content-signed slot of the result, replacing any earlier value there.
      validationResult.setAllContentSignedCheck(allSignedResult);
    }

  }


  /**
   * No preconditions are checked.
   */
  @Override
  public boolean preconditionsFulfilled(OSCISignature signature, OSCISignatureValidationResult result)
  {
    return true;
  }


  /**
   * Applies unconditionally.
   */
  @Override
  public boolean isApplicable(OSCISignature signature, OSCISignatureValidationResult result, OSCIValidationContext context)
  {
    return true;
  }

}
