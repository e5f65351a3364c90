/*
 * Visitor over the three kinds of container data, with one process overload per kind.
 */
package de.drariren.csl.osci;

public interface OSCIContainerDataProcessor<T> {

  T process(OSCIContentContainer containerData);

  T process(OSCIEncryptedData encryptedData);

  T process(OSCIMessage message);
}
