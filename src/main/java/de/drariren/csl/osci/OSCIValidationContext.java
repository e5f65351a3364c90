package de.drariren.csl.osci;

import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;

/**
 * {@link SignatureValidationContext} for OSCI. 
 */
public class OSCIValidationContext extends SignatureValidationContext {

  /**
   * Creates a OSCIValidationContext from the given ValidationPolicy.
   * 
   * @param policy the ValidationPolicy
   */
  public OSCIValidationContext(ValidationPolicyType policy) {
    
    // Only passes the policy to the base context; adds no OSCI-specific state.
    super(policy);
  }
}
