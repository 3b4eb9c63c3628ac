package com.solrefen.correction;

import java.util.List;

public interface Corrector {

  int mapToFitness(int distance, int confidence);

  List getCandidates(String str);

  List filterWords(List list);

  public List correct(List candidates, List pastWords, boolean hasLeftSpace, int inputMode);
}
