// Stand-in for the validation framework: switches external entities and DTDs off on SAX factories and readers.
package de.drariren.utils.secutils;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SecurityUtils {

  private static final String[] FEATURES_OFF = {
      "http://xml.org/sax/features/external-general-entities",
      "http://xml.org/sax/features/external-parameter-entities",
      "http://apache.org/xml/features/nonvalidating/load-external-dtd"};

  public static void protectFactoryAgainstXXE(SAXParserFactory factory) throws ParserConfigurationException, SAXException {
    for (String feature : FEATURES_OFF) {
      factory.setFeature(feature, false);
    }
  }

  public static void protectReaderAgainstXXE(XMLReader reader) throws SAXException {
    for (String feature : FEATURES_OFF) {
      reader.setFeature(feature, false);
    }
  }
}
