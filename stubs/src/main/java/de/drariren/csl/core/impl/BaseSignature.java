// Stand-in for the validation framework: a signature with what the host validates of it.
package de.drariren.csl.core.impl;

import de.bos_bremen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.jcebase.X509CertificateFacade;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.validate.svp.TypedDate;

import java.util.ArrayList;
import java.util.List;

public class BaseSignature {

  private SignatureAlgorithm signatureAlgorithm;

  private TypedDate signingTime;

  private X509CertificateFacade signingCertificate;

  private byte[] signatureValue;

  private Document signedContent;

  private List<? extends SignedContentPart> signedContentParts = new ArrayList<>();

  public SignatureAlgorithm getSignatureAlgorithm() {
    return signatureAlgorithm;
  }

  public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) {
    this.signatureAlgorithm = signatureAlgorithm;
  }

  public TypedDate getSigningTime() {
    return signingTime;
  }

  public void setSigningTime(TypedDate signingTime) {
    this.signingTime = signingTime;
  }

  public X509CertificateFacade getSigningCertificate() {
    return signingCertificate;
  }

  public void setSigningCertificate(X509CertificateFacade signingCertificate) {
    this.signingCertificate = signingCertificate;
  }

  public void setSignatureValue(byte[] signatureValue) {
    this.signatureValue = signatureValue;
  }

  public void setSignedContent(Document signedContent) {
    this.signedContent = signedContent;
  }

  @SuppressWarnings("unchecked")
  public <T extends SignedContentPart> List<T> getSignedContentParts() {
    return (List<T>) signedContentParts;
  }

  public void setSignedContentParts(List<? extends SignedContentPart> signedContentParts) {
    this.signedContentParts = signedContentParts;
  }
}
