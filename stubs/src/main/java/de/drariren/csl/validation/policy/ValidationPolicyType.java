// Stand-in for the validation framework: the policy that a validation runs under.
package de.drariren.csl.validation.policy;

public enum ValidationPolicyType {
  DEFAULT
}
