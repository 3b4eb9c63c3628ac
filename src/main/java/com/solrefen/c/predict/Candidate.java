/*
 * Wraps a suggested word with the engine that produced it, its source table and its frequency
 * narrowed to int, so that SuggestionEngine can record the words it has looked at in a hash set.
 * Equality and hash code cover the owner, the word and the table but not the confidence, so the
 * same word from two tables gives two distinct entries.
 */
package com.solrefen.c.predict;

import com.solrefen.engine.model.FrequentWord;

public final class Candidate
{
  final SuggestionEngine owner;
  private String word;
  private int table;
  private int confidence;

  public Candidate(SuggestionEngine owner, FrequentWord frequentWord)
  {
    this.owner = owner;
    this.word = frequentWord.getText();
    this.table = frequentWord.getSourceTable();
    // SuggestionEngine.isMisspelled uses this to pick the best word of a table; it is left out of
    // equals and hashCode.
    this.confidence = (int)frequentWord.getFrequency();
  }

  @Override
  public final int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + owner.hashCode();
    result = prime * result + ((word == null) ? 0 : word.hashCode());
    result = prime * result + table;
    return result;
  }

  @Override
  public final boolean equals(Object obj)
  {
    boolean equal = true;
    if (this == obj)
      equal = true;
    else if (obj == null)
      equal = false;
    else if (getClass() != obj.getClass())
      equal = false;

    if (equal)
    {
      final Candidate other = (Candidate)obj;
      if (!owner.equals(other.owner))
        equal = false;
      else if (word == null)
      {
        if (other.word != null)
          equal = false;
      }
      else if (!word.equals(other.word))
        equal = false;
      else if (table != other.table)
        equal = false;
    }

    return equal;
  }

  public final String getWord() { return word; }

  public final int getTable() { return table; }

  public final int getConfidence() { return confidence; }
}
