package de.drariren.csl.osci;

import de.bos_bremen.ci.BSource;
import de.bos_bremen.ci.ISO8601Format;
import de.bos_bremen.ci.asn1.tsp.SignatureTimeStampToken;
import de.bos_bremen.ci.asn1.tsp.TimeStampResp;
import de.drariren.csl.core.impl.CertificateWrapper;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.Certificate;
import de.drariren.csl.validation.tsp.DefaultTimestampFactory;
import de.drariren.csl.validation.tsp.TSPParser;
import de.drariren.csl.validation.tsp.TimestampedObject;
import de.calvilia.osci12.messageparts.Timestamp;

import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Class to parse a {@link Timestamp} from a Process Card and to offer information
 * about it.  
 * 
 */
public class ProcessCardTimestamp {

	private String algorithm;
	private String tsContent;

	private Certificate tsCertificate;
	private Date plainDate;

	private AlgorithmManager algorithmManager;
	  
	/**
	 * Creates a new instance.
	 * 
	 * @param timestamp the parsed {@link Timestamp}
	 * 
	 * @throws RuntimeException if the timestamp oject/value is null or cannot be parsed.
	 */
	public ProcessCardTimestamp(Timestamp timestamp, AlgorithmManager algorithmManager) {
	  
	  this.algorithmManager = algorithmManager;

		// A null, empty or whitespace-only algorithm leaves algorithm null, which makes the
		// timestamp plain.
		if (timestamp.getAlgorithm() != null &&
			!timestamp.getAlgorithm().trim().isEmpty()) {
			algorithm = timestamp.getAlgorithm();
	  }

		tsContent = timestamp.getTimeStamp();
		
		// Plain means the content is an ISO8601 date string; otherwise it is a Base64 encoded
		// token.
		if (isPlain()) {
			//timestamp not available as SignatureTimeStampToken 
			//or asn1 encoded,  just a String encoded date is available 
			try {
				plainDate = new ISO8601Format().parse(tsContent);
			} catch (ParseException p_ex) {
				// The raw content is included in the message to show what failed to parse.
				throw new IllegalArgumentException("Cannot parse '" + tsContent + "' as ISO8601 timestamp!");
			}
		} else {
			parseCryptographicTimestamp(tsContent);
		}
	}
	
	/**
	 * Returns true if the timestamp was obviously not created from a 
	 * trustservice using digital signatures and x509 certificates (NOT cryptographic!). 
	 * If this timestamp is plain no certificate is available 
	 * and timestamping service cannot be validity checked.
	 * 
	 * @return true if the timestamp is just an ISO8601 encoded date.
	 */
	public boolean isPlain() {

		// Decided solely by whether an algorithm was given, not by the content.
		return algorithm == null;
	}

	public Date getDate() {
		
		return plainDate;
	}

	/**
	 * Gets the certificate of the timestamp trustservice.
	 */
	public Certificate getCertificate() {
		
		return tsCertificate;
	}

	private void parseCryptographicTimestamp(String b64Timestamp) {
		
		// The MIME decoder tolerates line breaks; other invalid Base64 throws
		// IllegalArgumentException.
		byte[] bytes = Base64.getMimeDecoder().decode(b64Timestamp);

		SignatureTimeStampToken stst = null;
		
		// First tried as a bare token, then as a full timestamp response. A second failure is
		// swallowed and reported by the check below.
		try {
			stst = new SignatureTimeStampToken(new BSource(bytes));
      
		} catch (de.bos_bremen.ci.asn1.ParseException ex) {
		  
			try {
				stst = new TimeStampResp(new BSource(bytes)).getTimeStampToken();
        
			} catch (de.bos_bremen.ci.asn1.ParseException e) {}
		}
		
		if (stst == null || stst.getSignedData() == null)
			throw new IllegalArgumentException("Cannot parse timestamp as signature timestamp token or timestamp response!");
		
		TSPParser parser = new TSPParser(algorithmManager);

		List<TimestampedObject> timestamps = parser.parse(stst.getContent(), null, new DefaultTimestampFactory());
		// Only the first parsed timestamp is used; an empty list throws IndexOutOfBoundsException.
		TimestampedObject timestamp = timestamps.get(0);
		
		// getDate therefore returns the generation time for cryptographic timestamps as well.
		plainDate = timestamp.getGenerationTime();
		
		X509Certificate cert = timestamp.getSigningCertificate();
		// The certificate stays null when the token names no signing certificate, and is always
		// null for plain timestamps.
		if (cert != null)
			tsCertificate = new CertificateWrapper(cert);
	}
}
