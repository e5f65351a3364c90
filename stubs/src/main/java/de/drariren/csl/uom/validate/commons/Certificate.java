// Stand-in for the validation framework: a certificate in a validation.
package de.drariren.csl.uom.validate.commons;

import java.security.cert.X509Certificate;

public interface Certificate {

  X509Certificate getX509Certificate();
}
