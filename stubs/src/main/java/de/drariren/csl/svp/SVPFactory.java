// Stand-in for the validation framework: makes results, message codes and typed dates.
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SVPFactory {

  /**
   * Each message code becomes one message of the result.
   */
  public static ValidationResult create(MajorTotalResult major, MinorResult minor, String... messageCodes) {
    return create(major, minor, Arrays.asList(messageCodes));
  }

  public static ValidationResult create(MajorTotalResult major, MinorResult minor, List<String> messageCodes) {
    ValidationResult result = new ValidationResult(major, minor);
    for (String code : messageCodes) {
      result.getMessages().add(createMessageCode(code, new Object[0]));
    }
    return result;
  }

  public static ValidationMessageCode createMessageCode(String code, Object[] parameters) {
    return new ValidationMessageCode(code, parameters);
  }

  public static TypedDate createTypedDate(Date date, DateType type) {
    return new TypedDate(date, type);
  }
}
