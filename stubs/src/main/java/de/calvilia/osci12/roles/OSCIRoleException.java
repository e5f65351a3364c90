// Stand-in for the OSCI 1.2 library: a role was asked for a certificate that it does not have.
package de.calvilia.osci12.roles;

import de.calvilia.osci12.OSCIException;
import de.calvilia.osci12.common.OSCIExceptionCodes.OSCIErrorCodes;

public class OSCIRoleException extends OSCIException
{
  public OSCIRoleException(String message)
  {
    super(OSCIErrorCodes.RoleCertificateNotFound.getOSCICode(), message);
  }
}
