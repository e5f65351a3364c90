// Stand-in for the validation framework: copies the signer's subject, the signing time and the signed content part names of a signature into its result.
package de.drariren.csl.validation.dataExtractor;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.validate.svp.SignatureValidationResult;

public class DefaultContentSignatureDataExtractor<S extends BaseSignature, R extends SignatureValidationResult>
    implements DataExtractor<S, R> {

  @Override
  public void extractData(S source, R destination) {
    if (source.getSigningCertificate() != null) {
      destination.setSignerSubject(source.getSigningCertificate().getX509Certificate().getSubjectX500Principal().getName());
    }
    if (source.getSigningTime() != null) {
      destination.setSigningTime(source.getSigningTime().getDate());
    }
    for (SignedContentPart part : source.getSignedContentParts()) {
      if (part.getContentName() != null) {
        destination.getSignedContentNames().add(part.getContentName());
      }
    }
  }
}
