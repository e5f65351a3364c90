// Stand-in for the OSCI 1.2 library: the error codes that an OSCIException carries.
package de.calvilia.osci12.common;

public class OSCIExceptionCodes
{
  public enum OSCIErrorCodes
  {
    OSCIMsgStructureNotValid("msg_structure_not_valid"),
    AttachmentNotFound("attachment_not_found"),
    RoleCertificateNotFound("role_certificate_not_found");

    private final String code;


    OSCIErrorCodes(String code)
    {
      this.code = code;
    }


    public String getOSCICode()
    {
      return code;
    }
  }
}
