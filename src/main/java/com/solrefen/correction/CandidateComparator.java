/*
 * Orders Correction objects by fitness, lower first, and returns 0 only when equals holds; unequal
 * corrections with the same fitness compare as 1 in either order.
 */
package com.solrefen.correction;

import com.solrefen.engine.model.Correction;

import java.util.Comparator;

final class CandidateComparator implements Comparator
{
  final BaseResolver resolver;

  CandidateComparator(BaseResolver resolver)
  {
    this.resolver = resolver;
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    Correction word1 = (Correction)o1;
    Correction word2 = (Correction)o2;

    return word1.equals(word2) ? 0 : word1.getFitness() < word2.getFitness() ? -1 : 1;
  }
}
