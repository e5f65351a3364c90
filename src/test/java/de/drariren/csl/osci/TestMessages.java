/*
 * Builds OSCI stored messages as strings for the tests and runs the plugin over them. One RSA key
 * pair signs every self-signed certificate. The certificates are embedded under fixed role Ids
 * that signatures and encrypted data point to. message wraps a header and a content package in a
 * SOAP envelope that declares every prefix used, and delivery adds the default process card and
 * roles. write, plugin and parse then put the text into a file and hand it to the plugin the way
 * the host does.
 */
package de.drariren.csl.osci;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.FileDocument;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.validation.Configuration;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Writes stored OSCI messages with certificates made here, and parses them as the host does.
 */
public final class TestMessages {

  public static final String SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";

  /**
   * KEYS has to be initialised before the certificate fields below it, because certificate reads
   * it. Moving it later would make certificate fail with an IllegalStateException during class
   * initialisation.
   */
  public static final KeyPair KEYS = keyPair();

  public static final X509Certificate ADDRESSEE = certificate("Addressee", false);

  public static final X509Certificate ORIGINATOR = certificate("Originator", false);

  public static final X509Certificate AUTHOR = certificate("Author", false);

  public static final X509Certificate READER = certificate("Reader", false);

  /**
   * The default process card: Id MSG-1, subject Application and a plain UTC time stamp.
   */
  public static final String PROCESS_CARD = processCard("<osci:Timestamp>2026-12-17T09:30:00Z</osci:Timestamp>");

  /**
   * The Ids given here are the targets that signatures and encrypted data reference through
   * RetrievalMethod, for example #author_sig.
   */
  public static final String CERTIFICATES = "<osci:NonIntermediaryCertificates>"
      + role("CipherCertificateAddressee", "addressee_cipher", ADDRESSEE)
      + role("SignatureCertificateOriginator", "originator_sig", ORIGINATOR)
      + role("SignatureCertificateOtherAuthor", "author_sig", AUTHOR)
      + role("CipherCertificateOtherReader", "reader_cipher", READER) + "</osci:NonIntermediaryCertificates>";

  public static final String ATTACHMENTS = "<osci:Attachment Id=\"attachment_1\">SGVsbG8gYWdhaW4=</osci:Attachment>"
      + "<osci:Attachment Id=\"attachment_2\">c2VjcmV0</osci:Attachment>";

  /**
   * Points to the reader through reader_cipher and takes its cipher data from attachment_2.
   */
  public static final String ENCRYPTED_DATA = "<xenc:EncryptedData Id=\"enc_1\"><ds:KeyInfo><xenc:EncryptedKey><ds:KeyInfo>"
      + "<ds:RetrievalMethod URI=\"#reader_cipher\"/></ds:KeyInfo></xenc:EncryptedKey></ds:KeyInfo><xenc:CipherData>"
      + "<xenc:CipherReference URI=\"cid:attachment_2\"/></xenc:CipherData></xenc:EncryptedData>";

  private TestMessages() {
  }

  private static KeyPair keyPair() {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      return generator.generateKeyPair();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * A self-signed certificate of KEYS; a time-stamp authority's carries the critical time-stamping usage.
   */
  public static X509Certificate certificate(String commonName, boolean timeStamping) {
    try {
      X500Name name = new X500Name("CN=" + commonName);
      // The certificate is valid from one day before it was created to one day after, since
      // 86,400,000 ms is 24 hours.
      X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()),
          new Date(System.currentTimeMillis() - 86_400_000L), new Date(System.currentTimeMillis() + 86_400_000L), name,
          KEYS.getPublic());
      if (timeStamping) {
        builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
      }
      return new JcaX509CertificateConverter()
          .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(KEYS.getPrivate())));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String role(String element, String id, X509Certificate certificate) {
    try {
      return "<osci:" + element + " Id=\"" + id + "\"><ds:X509Data><ds:X509Certificate>"
          + Base64.getEncoder().encodeToString(certificate.getEncoded()) + "</ds:X509Certificate></ds:X509Data></osci:"
          + element + ">";
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static String processCard(String timestamp) {
    return "<osci:ProcessCardBundle><osci:MessageId>MSG-1</osci:MessageId><osci:ProcessCard><osci:Creation>" + timestamp
        + "</osci:Creation><osci:Subject>Application</osci:Subject></osci:ProcessCard></osci:ProcessCardBundle>";
  }

  /**
   * A signature by the role whose certificate element has the Id signerId, over the given references.
   */
  public static String signature(String signerId, String... uris) {
    // Builds a signature whose values are predictable instead of computed: the algorithm is
    // RSA-SHA256, each DigestValue comes from digest, and the SignatureValue is fixed. Parsing
    // tests can therefore compare exact bytes.
    StringBuilder xml = new StringBuilder("<ds:Signature><ds:SignedInfo><ds:SignatureMethod Algorithm=\""
        + "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256\"/>");
    for (String uri : uris) {
      xml.append("<ds:Reference URI=\"").append(uri).append("\"><ds:DigestMethod Algorithm=\"").append(SHA256)
          .append("\"/><ds:DigestValue>").append(digest(uri)).append("</ds:DigestValue></ds:Reference>");
    }
    // KeyInfo names the signer only by a reference to its certificate element, and the parser
    // takes the signature's role from that element.
    return xml + "</ds:SignedInfo><ds:SignatureValue>c2lnbmF0dXJl</ds:SignatureValue><ds:KeyInfo><ds:RetrievalMethod URI=\"#"
        + signerId + "\"/></ds:KeyInfo></ds:Signature>";
  }

  /** The digest value that signature writes for a reference. */
  public static String digest(String uri) {
    // For example, #content_1 is 10 bytes, which encode to 16 Base64 characters with padding.
    return Base64.getEncoder().encodeToString(uri.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Declares the soap, osci, ds and xenc prefixes once on the envelope, so every fragment can use
   * them without declaring them again. The shared attachments always follow the content package in
   * the body.
   */
  public static String message(String header, String contentPackage) {
    return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
        + " xmlns:osci=\"http://www.calvilia.de/2002/04/osci\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\""
        + " xmlns:xenc=\"http://www.w3.org/2001/04/xmlenc#\"><soap:Header>" + header + "</soap:Header><soap:Body>"
        + "<osci:ContentPackage>" + contentPackage + "</osci:ContentPackage>" + ATTACHMENTS + "</soap:Body></soap:Envelope>";
  }

  /** A processDelivery with the process card and the roles. */
  public static String delivery(String contentPackage) {
    return message("<osci:processDelivery/>" + PROCESS_CARD + CERTIFICATES, contentPackage);
  }

  public static Path write(Path dir, String xml) throws Exception {
    // Every call writes to the same msg.xml and replaces it, so a file has to be used before the
    // next write in that folder.
    return Files.writeString(dir.resolve("msg.xml"), xml);
  }

  public static OSCIPlugin plugin() {
    OSCIPlugin plugin = new OSCIPlugin();
    plugin.setConfiguration(new Configuration(new AlgorithmManager(), 16));
    return plugin;
  }

  public static OSCIContainer parse(Path dir, String xml) throws Exception {
    // Parses without validating, and returns the container tree with any codes the parser
    // recorded.
    return plugin().parseDocument(new SignedData(new FileDocument(write(dir, xml).toFile())), new TempDataManager());
  }
}
