// Stand-in for the ASN.1 library: reads an ISO 8601 date and time; without an offset it is UTC.
package de.bos_bremen.ci;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

public class ISO8601Format {

  public Date parse(String text) throws ParseException {
    try {
      TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parse(text.trim());
      ZoneOffset offset = parsed.isSupported(ChronoField.OFFSET_SECONDS)
          ? ZoneOffset.ofTotalSeconds(parsed.get(ChronoField.OFFSET_SECONDS)) : ZoneOffset.UTC;
      return Date.from(LocalDateTime.from(parsed).toInstant(offset));
    } catch (DateTimeParseException e) {
      throw new ParseException(text, e.getErrorIndex());
    }
  }
}
