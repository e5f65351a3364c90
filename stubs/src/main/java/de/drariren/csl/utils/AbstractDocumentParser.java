// Stand-in for the validation framework: reads a document into the object tree that a plug-in validates.
package de.drariren.csl.utils;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.validation.ValidatePluginException;

import java.io.IOException;

public abstract class AbstractDocumentParser<T> {

  public abstract T loadDocument(SignedData sda) throws IOException, ValidatePluginException;
}
