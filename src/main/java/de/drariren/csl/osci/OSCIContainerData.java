/*
 * Common view of a message, a content container and encrypted data. apply dispatches to the
 * matching OSCIContainerDataProcessor overload.
 */
package de.drariren.csl.osci;

import java.util.List;

public interface OSCIContainerData {

  String getId();

  void addContent(OSCIContent content);

  List<? extends OSCIContent> getContentList();

  <T> T apply(OSCIContainerDataProcessor<T> processor);

}
