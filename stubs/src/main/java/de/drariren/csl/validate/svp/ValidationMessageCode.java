// Stand-in for the validation framework: a message code of a result, with its parameters.
package de.drariren.csl.validate.svp;

import java.util.Arrays;

public class ValidationMessageCode {

  private final String code;

  private final Object[] parameters;

  public ValidationMessageCode(String code, Object[] parameters) {
    this.code = code;
    this.parameters = parameters;
  }

  public String getCode() {
    return code;
  }

  public Object[] getParameters() {
    return parameters;
  }

  @Override
  public String toString() {
    return parameters == null || parameters.length == 0 ? code : code + Arrays.toString(parameters);
  }
}
