// Stand-in for the validation framework: resolves references out of a document.
package de.drariren.csl.uom;

public interface ReferenceResolver {
}
