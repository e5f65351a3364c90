// Stand-in for the validation framework: the context of a signature check, with its policy.
package de.drariren.csl.validation.context;

import de.drariren.csl.validation.policy.ValidationPolicyType;

public class SignatureValidationContext {

  private final ValidationPolicyType policy;

  public SignatureValidationContext(ValidationPolicyType policy) {
    this.policy = policy;
  }
}
