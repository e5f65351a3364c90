// Stand-in for the validation framework: wraps the document to validate.
package de.drariren.csl.uom;

public class SignedData {

  private final Document signature;

  public SignedData(Document signature) {
    this.signature = signature;
  }

  public Document getSignature() {
    return signature;
  }
}
