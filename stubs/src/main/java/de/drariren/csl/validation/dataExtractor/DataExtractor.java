// Stand-in for the validation framework: copies data of a validated object into its result.
package de.drariren.csl.validation.dataExtractor;

public interface DataExtractor<S, D> {

  void extractData(S source, D destination);
}
