// Stand-in for the OSCI 1.2 library: a process card bundle named after its element, with message id, subject and creation.
package de.calvilia.osci12.messageparts;

public class ProcessCardBundle
{
  public final String name;

  String messageId;

  String subject;

  Timestamp creation;


  public ProcessCardBundle(String name)
  {
    this.name = name;
  }


  public String getMessageId()
  {
    return messageId;
  }


  public String getSubject()
  {
    return subject;
  }


  public Timestamp getCreation()
  {
    return creation;
  }
}
