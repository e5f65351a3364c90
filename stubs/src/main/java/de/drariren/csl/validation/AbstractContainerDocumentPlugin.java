// Stand-in for the validation framework: base of the container plug-ins, and the host's validation run over the parsed container tree.
package de.drariren.csl.validation;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;
import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.DocumentValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.List;

public abstract class AbstractContainerDocumentPlugin<C extends BaseContainerObjectToValidate<C, S>, S extends BaseSignature,
    DR extends DocumentValidationResult, SR extends SignatureValidationResult, CTX extends SignatureValidationContext>
    implements ValidatePlugin {

  /** Set by the host before it validates. */
  protected Configuration configuration;

  protected AbstractContainerDocumentPlugin(Class<S> signatureClass, Class<CTX> contextClass) {
  }

  public void setConfiguration(Configuration configuration) {
    this.configuration = configuration;
  }

  public abstract C parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException;

  protected abstract DR createResultStructure(ObjectToValidate<?> objectToValidate);

  protected abstract SR createSignatureValidationResultStructure();

  public abstract CTX createContext(S signature, ValidationPolicyType policy);

  public abstract DataExtractor<? super C, ? super DR> getDocumentDataExtractor();

  public abstract DataExtractor<? super S, ? super SR> getSignatureDataExtractor();

  /**
   * Parses the document and validates its root container and, depth first, every container in it.
   */
  public DR validate(SignedData doc, TempDataManager tempDataManager,
                     List<ObjectValidationCriterion<? super C, ? super DR>> documentCriteria,
                     List<ValidationCriterion<? super S, ? super SR, ? super CTX>> signatureCriteria,
                     ValidationPolicyType policy) throws ValidatePluginException {
    return validateContainer(parseDocument(doc, tempDataManager), documentCriteria, signatureCriteria, policy);
  }

  private DR validateContainer(C container, List<ObjectValidationCriterion<? super C, ? super DR>> documentCriteria,
                               List<ValidationCriterion<? super S, ? super SR, ? super CTX>> signatureCriteria,
                               ValidationPolicyType policy) {
    DR result = createResultStructure(container);
    DocumentValidationContext documentContext = new DocumentValidationContext();
    for (ObjectValidationCriterion<? super C, ? super DR> criterion : documentCriteria) {
      criterion.validate(container, result, documentContext);
    }
    getDocumentDataExtractor().extractData(container, result);
    if (container.getSignatures() != null) {
      for (S signature : container.getSignatures()) {
        CTX context = createContext(signature, policy);
        SR signatureResult = createSignatureValidationResultStructure();
        for (ValidationCriterion<? super S, ? super SR, ? super CTX> criterion : signatureCriteria) {
          if (criterion.isApplicable(signature, signatureResult, context)
              && criterion.preconditionsFulfilled(signature, signatureResult)) {
            criterion.verify(signature, signatureResult, context);
          }
        }
        getSignatureDataExtractor().extractData(signature, signatureResult);
        result.getSignatureResults().add(signatureResult);
      }
    }
    if (container.getContainedObjectsToValidate() != null) {
      for (C inner : container.getContainedObjectsToValidate()) {
        result.getNestedResults().add(validateContainer(inner, documentCriteria, signatureCriteria, policy));
      }
    }
    return result;
  }
}
