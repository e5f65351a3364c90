// Stand-in for the validation framework: a date with what it stands for.
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.DateType;

import java.util.Date;

public class TypedDate {

  private final Date date;

  private final DateType type;

  public TypedDate(Date date, DateType type) {
    this.date = date;
    this.type = type;
  }

  public Date getDate() {
    return date;
  }
}
