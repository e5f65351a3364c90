// Stand-in for the algorithm library: the known XML digest algorithms, by URI.
package de.bos_bremen.algorithm_identifier;

import java.security.NoSuchAlgorithmException;

public enum DigestAlgorithm {

  SHA1("http://www.w3.org/2000/09/xmldsig#sha1"),
  SHA256("http://www.w3.org/2001/04/xmlenc#sha256"),
  SHA384("http://www.w3.org/2001/04/xmldsig-more#sha384"),
  SHA512("http://www.w3.org/2001/04/xmlenc#sha512");

  private final String uri;

  DigestAlgorithm(String uri) {
    this.uri = uri;
  }

  public String getURI() {
    return uri;
  }

  public static DigestAlgorithm fromURI(String uri) throws NoSuchAlgorithmException {
    for (DigestAlgorithm algorithm : values()) {
      if (algorithm.uri.equals(uri)) {
        return algorithm;
      }
    }
    throw new NoSuchAlgorithmException("Unknown digest algorithm: " + uri);
  }
}
