// Stand-in for the validation framework: finds the known algorithms by their URIs.
package de.drariren.csl.uom.validate.commons;

import de.bos_bremen.algorithm_identifier.DigestAlgorithm;
import de.bos_bremen.algorithm_identifier.SignatureAlgorithm;

import java.security.NoSuchAlgorithmException;

public class AlgorithmManager {

  public SignatureAlgorithm getSignatureAlgorithmByURI(String uri) throws NoSuchAlgorithmException {
    return SignatureAlgorithm.fromURI(uri);
  }

  public DigestAlgorithm getDigestAlgorithmByURL(String uri) throws NoSuchAlgorithmException {
    return DigestAlgorithm.fromURI(uri);
  }
}
