/*
 * Builds a flat view of a stored OSCI message for validation from its process card bundle and its
 * role objects. The constructor reads everything once: message id, subject, creation timestamp,
 * the addressee and originator certificates, the message type, and the certificates of other
 * authors and readers. It throws only when no process card bundle can be obtained. Content
 * containers and encrypted data are added afterwards through addContent, and getContentList
 * returns the containers first, then the encrypted data.
 */
package de.drariren.csl.osci;

import de.drariren.csl.core.impl.CertificateWrapper;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.Certificate;
import de.calvilia.osci12.messageparts.ProcessCardBundle;
import de.calvilia.osci12.messagetypes.StoredMessage;
import de.calvilia.osci12.roles.Addressee;
import de.calvilia.osci12.roles.Author;
import de.calvilia.osci12.roles.OSCIRoleException;
import de.calvilia.osci12.roles.Originator;
import de.calvilia.osci12.roles.Reader;

import java.util.ArrayList;
import java.util.List;

public class OSCIMessage implements OSCIContainerData {

  private String msgId;

  private String subject;

  /**
   * Null when the process card has no creation entry or the entry can't be turned into a
   * ProcessCardTimestamp.
   */
  private ProcessCardTimestamp tsReception;

  private List<OSCIContentContainer> cocoList = new ArrayList<OSCIContentContainer>();

  private List<OSCIEncryptedData> encDataList = new ArrayList<OSCIEncryptedData>();

  // other readers and authors x509Cert.
  private List<Certificate> otherAuthorsCertList = new ArrayList<Certificate>();

  /**
   * Cipher certificates of further readers, wrapped in CertificateWrapper like the other authors'
   * signature certificates.
   */
  private List<Certificate> otherReadersCertList = new ArrayList<Certificate>();

  /**
   * This field and the two below stay null when the role is missing or has no certificate of that
   * kind.
   */
  private X509CertificateImpl addresseeCypherCert;

  private X509CertificateImpl originatorCypherCert;

  private X509CertificateImpl originatorSignatureCert;

  private OSCIMessageType messageType;

  public OSCIMessage(StoredMessage storedMessage, AlgorithmManager algorithmManager) {
    ProcessCardBundle pcBundle = OSCIUtil.getProcessCardBundle(storedMessage);

    if (pcBundle == null) {
      // we cannot validate a message without a process card in it
      throw new IllegalArgumentException("Cannot extract or parse process card from the message!");
    }

    this.msgId = pcBundle.getMessageId();
    this.subject = pcBundle.getSubject();

    // reception timestamp taken from the process card creation entry
    this.tsReception = null;
    try {
      // The creation entry is read through the algorithm manager. An IllegalArgumentException from
      // ProcessCardTimestamp leaves the timestamp null instead of failing the whole message.
      if (pcBundle.getCreation() != null) {
        this.tsReception = new ProcessCardTimestamp(pcBundle.getCreation(), algorithmManager);
      }
    } catch (IllegalArgumentException ia_ex) {
      this.tsReception = null;
    }

    Addressee osciAddressee = storedMessage.getAddressee();
    // The addressee contributes only a cipher certificate; the originator below can contribute
    // both a cipher and a signature certificate.
    if (osciAddressee != null && osciAddressee.hasCipherCertificate()) {
      try {
        addresseeCypherCert = new X509CertificateImpl(osciAddressee.getCipherCertificate());
      } catch (OSCIRoleException e) {
        // we have checked this above. an exception should never occur
      }
    }

    Originator osciOriginator = storedMessage.getOriginator();
    if (osciOriginator != null) {
      if (osciOriginator.hasCipherCertificate()) {
        try {
          originatorCypherCert = new X509CertificateImpl(osciOriginator.getCipherCertificate());
        } catch (OSCIRoleException e) {
          // we have checked this above. an exception should never occur
        }
      }
      if (osciOriginator.hasSignatureCertificate()) {
        try {
          originatorSignatureCert = new X509CertificateImpl(osciOriginator.getSignatureCertificate());
        } catch (OSCIRoleException e) {
          // we have checked this above. an exception should never occur
        }
      }
    }

    // The numeric type of the stored message is mapped through OSCIMessageType.fromId.
    this.messageType = OSCIMessageType.fromId(storedMessage.getMessageType());

    // Other authors contribute only signature certificates and other readers only cipher
    // certificates. Roles without one are skipped, and both lists use CertificateWrapper rather
    // than X509CertificateImpl.
    Author[] otherAuthors = storedMessage.getOtherAuthors();
    if (otherAuthors != null) {
      for (Author otherAuthor : otherAuthors) {
        if (otherAuthor.hasSignatureCertificate()) {
          try {
            otherAuthorsCertList.add(new CertificateWrapper(otherAuthor.getSignatureCertificate()));
          } catch (OSCIRoleException e) {
            // we have checked this above. an exception should never occur
          }
        }
      }
    }

    Reader[] otherReaders = storedMessage.getOtherReaders();
    if (otherReaders != null) {
      for (Reader otherReader : otherReaders) {
        if (otherReader.hasCipherCertificate()) {
          try {
            otherReadersCertList.add(new CertificateWrapper(otherReader.getCipherCertificate()));
          } catch (OSCIRoleException e) {
            // we have checked this above. an exception should never occur
          }
        }
      }
    }
  }

  @Override
  public String getId() {
    // The id is the process card's message id; it does not go through a ContentSwapFile, so it
    // carries no reference prefix.
    return msgId;
  }

  public String getSubject() {
    return subject;
  }

  @Override
  public void addContent(OSCIContent content) {
    // Only content containers and encrypted data are kept; any other content is dropped.
    if (content instanceof OSCIContentContainer) {
      this.cocoList.add((OSCIContentContainer) content);
    } else if (content instanceof OSCIEncryptedData) {
      this.encDataList.add((OSCIEncryptedData) content);
    }
  }

  @Override
  public List<OSCIContent> getContentList() {
    // A new list on each call: the containers in the order added, then the encrypted data in the
    // order added.
    List<OSCIContent> contentList = new ArrayList<OSCIContent>();
    contentList.addAll(cocoList);
    contentList.addAll(encDataList);
    return contentList;
  }

  public List<OSCIContentContainer> getContentContainerList() {
    return new ArrayList<OSCIContentContainer>(cocoList);
  }

  public List<OSCIEncryptedData> getEncryptedDataList() {
    return new ArrayList<OSCIEncryptedData>(encDataList);
  }

  public ProcessCardTimestamp getReceptionTimestamp() {
    return tsReception;
  }

  public X509CertificateImpl getAddresseeCypherCertificate() {
    return addresseeCypherCert;
  }

  public X509CertificateImpl getOriginatorCypherCertificate() {
    return originatorCypherCert;
  }

  public X509CertificateImpl getOriginatorSignatureCertificate() {
    return originatorSignatureCert;
  }

  public OSCIMessageType getMessageType() {
    return messageType;
  }

  public List<Certificate> getOtherAuthorsSignatureCertificateList() {
    // This method and the next return copies, so callers cannot change the certificate lists.
    return new ArrayList<Certificate>(otherAuthorsCertList);
  }

  public List<Certificate> getOtherReadersCipherCertificateList() {
    return new ArrayList<Certificate>(otherReadersCertList);
  }

  @Override
  public <T> T apply(OSCIContainerDataProcessor<T> processor) {
    // Double dispatch: selects the processor's message overload.
    return processor.process(this);
  }

}
