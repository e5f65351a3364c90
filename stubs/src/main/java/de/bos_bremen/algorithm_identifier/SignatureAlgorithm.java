// Stand-in for the algorithm library: the known XML signature algorithms, by URI.
package de.bos_bremen.algorithm_identifier;

import java.security.NoSuchAlgorithmException;

public enum SignatureAlgorithm {

  RSA_SHA1("http://www.w3.org/2000/09/xmldsig#rsa-sha1"),
  RSA_SHA256("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256"),
  RSA_SHA384("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384"),
  RSA_SHA512("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512");

  private final String uri;

  SignatureAlgorithm(String uri) {
    this.uri = uri;
  }

  public static SignatureAlgorithm fromURI(String uri) throws NoSuchAlgorithmException {
    for (SignatureAlgorithm algorithm : values()) {
      if (algorithm.uri.equals(uri)) {
        return algorithm;
      }
    }
    throw new NoSuchAlgorithmException("Unknown signature algorithm: " + uri);
  }
}
