// Stand-in for the validation framework: the result data of an OSCI message.
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.Certificate;

import java.util.Date;

public class OSCIMessage extends OSCIContainerData {

  private String subject;

  private Date receptionTimestamp;

  private Certificate addressee;

  private Certificate originator;

  private Certificate originatorSignature;

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public Date getReceptionTimestamp() {
    return receptionTimestamp;
  }

  public void setReceptionTimestamp(Date receptionTimestamp) {
    this.receptionTimestamp = receptionTimestamp;
  }

  public void setAddressee(Certificate addressee) {
    this.addressee = addressee;
  }

  public void setOriginator(Certificate originator) {
    this.originator = originator;
  }

  public void setOriginatorSignature(Certificate originatorSignature) {
    this.originatorSignature = originatorSignature;
  }
}
