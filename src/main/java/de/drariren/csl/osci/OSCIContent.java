/*
 * Minimal contract for any OSCI element: its id and its enclosing content container.
 */
package de.drariren.csl.osci;

public interface OSCIContent {

  String getId();

  OSCIContentContainer getParentContentContainer();

}
