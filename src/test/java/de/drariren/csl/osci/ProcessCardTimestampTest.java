/*
 * Tests how the process card's reception time stamp is read. A BouncyCastle time-stamp authority
 * built here produces a token for a fixed time. That token is embedded as a cryptographic time
 * stamp, both on its own and as a full response, and the parsed reception time, its certificate
 * and the signing time derived from it must match. Unreadable time stamps must leave the reception
 * time empty and record the missing-time code.
 */
package de.drariren.csl.osci;

import static de.drariren.csl.osci.OSCIPluginParseTest.codes;
import static de.drariren.csl.osci.TestMessages.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessCardTimestampTest {

  private static final String COCO = "<osci:ContentContainer Id=\"coco_1\">" + signature("originator_sig", "#content_1")
      + "<osci:Content Id=\"content_1\">SGVsbG8=</osci:Content></osci:ContentContainer>";

  @TempDir
  Path dir;

  private OSCIContainer parseWithTimestamp(String timestamp) throws Exception {
    return parse(dir, message("<osci:processDelivery/>" + processCard(timestamp) + CERTIFICATES, COCO));
  }

  /**
   * Writes a cryptographic time stamp element. The MIME encoder breaks its Base64 output into
   * lines of 76 characters, so the parser has to accept line breaks inside the value.
   */
  private static String cryptographic(byte[] bytes) {
    return "<osci:Timestamp Algorithm=\"" + SHA256 + "\">" + Base64.getMimeEncoder().encodeToString(bytes)
        + "</osci:Timestamp>";
  }

  @Test
  void receptionTimeIsTheGenerationTimeOfTheTokenOrResponse() throws Exception {
    // The TSA certificate carries the critical time-stamping usage, and BouncyCastle's token
    // generator requires that usage before it will sign.
    X509Certificate tsa = certificate("TSA", true);
    TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
        new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", KEYS.getPrivate(), tsa),
        new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
        new ASN1ObjectIdentifier("1.2.3.4"));
    generator.addCertificates(new JcaCertStore(List.of(tsa)));
    TimeStampRequestGenerator request = new TimeStampRequestGenerator();
    request.setCertReq(true);
    Date time = Date.from(Instant.parse("2026-12-17T10:15:30Z"));
    TimeStampResponse response = new TimeStampResponseGenerator(generator, TSPAlgorithms.ALLOWED)
        .generate(request.generate(TSPAlgorithms.SHA256, new byte[32]), BigInteger.ONE, time);

    // The parser accepts the bare token and also the full response that wraps it.
    for (byte[] bytes : List.of(response.getTimeStampToken().getEncoded(), response.getEncoded())) {
      OSCIContainer root = parseWithTimestamp(cryptographic(bytes));
      ProcessCardTimestamp reception = ((OSCIMessage) root.getOSCIContainerData()).getReceptionTimestamp();
      assertFalse(reception.isPlain());
      assertEquals(time, reception.getDate());
      assertEquals(tsa, reception.getCertificate().getX509Certificate());
      // The signature's signing time follows from the cryptographic reception time, just as it
      // does for a plain one.
      assertEquals(time, root.getContainedObjectsToValidate().get(0).getSignatures().get(0).getSigningTime().getDate());
      assertTrue(codes(root).isEmpty());
    }
  }

  @Test
  void unreadableTimestampIsAMissingReceptionTime() throws Exception {
    // Bytes that are not a time-stamp token and plain text that is not a date both count as a
    // missing reception time, rather than a parse failure.
    for (String timestamp : List.of(cryptographic("no time-stamp".getBytes()), "<osci:Timestamp>yesterday</osci:Timestamp>")) {
      OSCIContainer root = parseWithTimestamp(timestamp);
      assertNull(((OSCIMessage) root.getOSCIContainerData()).getReceptionTimestamp());
      assertEquals(List.of("osci_missing_reception_timestamp"), codes(root));
    }
  }
}
