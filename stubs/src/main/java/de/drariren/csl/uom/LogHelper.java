// Stand-in for the validation framework: logs an exception that the caller goes on from.
package de.drariren.csl.uom;

import org.slf4j.Logger;

public class LogHelper {

  public static void logException(String message, Logger logger, Throwable exception) {
    logger.warn(message == null ? String.valueOf(exception) : message, exception);
  }
}
