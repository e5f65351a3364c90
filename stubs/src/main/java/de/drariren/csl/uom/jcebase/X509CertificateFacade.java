// Stand-in for the validation framework: an X.509 certificate in a validation.
package de.drariren.csl.uom.jcebase;

import de.drariren.csl.uom.validate.commons.Certificate;

public interface X509CertificateFacade extends Certificate {
}
