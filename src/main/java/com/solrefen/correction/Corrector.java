/*
 * Declares what a corrector offers, from turning an edit distance and a confidence into a fitness
 * value to correcting candidate lists.
 */
package com.solrefen.correction;

import java.util.List;

public interface Corrector {

  int mapToFitness(int distance, int confidence);

  List getCandidates(String hintKeys);

  List findAlternatives(List chords);

  public List correct(List candidates, List chordList, boolean filterOneLetter, int correctorType);
}
