/*
 * Scores correction candidates for typed key chords against a suggestion model. getCandidates
 * turns a ';'-separated hint key string into a list of chords. computeDistance and its helpers
 * rate how well a word lines up with those chords, up to 100. mapToFitness combines that rating
 * with a frequency bucket or a score through a fixed table. addCandidate lets subclasses apply
 * this to model word ids, findAlternatives hands multi-entry input to the subclass's
 * generateCandidates, and correct picks the single best of already scored words. The constructor
 * flag decides whether the global model or the user model is used.
 */
package com.solrefen.correction;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.c.d.language.UserLanguageManager;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.EditType;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.model.SuggestionModel;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

public abstract class BaseResolver implements Corrector
{
  // score penalty steps by the position of the typed key within a chord
  protected static final int[] penaltySteps = {0, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9};

  protected ClientLogger logger;

  /**
   * Middle part of the log prefix built by getLogPrefix.
   */
  protected String tag;

  protected String modelKind;

  protected boolean useLanguageModel;

  /**
   * Orders Correction objects by fitness, lowest first.
   */
  protected final Comparator comparator = new CandidateComparator(this);
  
  public BaseResolver(ClientLogger logger, boolean useLanguageModel)
  {
    this.logger = logger;
    this.useLanguageModel = useLanguageModel;
    // modelKind labels log output: LM for the global model and ULM for the user model.
    this.modelKind = useLanguageModel ? "LM" : "ULM";
  }
  
  /**
   * 
   * @return the language model if useLanguageModel is set, the user language model otherwise
   */
  protected final SuggestionModel getModel()
  {
    // The model is looked up on every call, so addCandidate works with whichever one the singleton
    // holds at that moment.
    if (useLanguageModel) 
    {
      return LanguageConfig.getInstance().getSuggestionModel();
    } 
    else 
    {
      return UserLanguageManager.getInstance().getLanguageModel();
    }
  }

  protected final String getLogPrefix()
  {
    return "RESOLVER-" + tag + "-" + modelKind;
  }

  /**
   * Splits the hint keys into chords at each ';' and returns them in order as char arrays; for
   * example "abc;de" gives [a,b,c] and [d,e]. A character outside isHintChar, an empty chord
   * (including a leading ';'), a trailing ';' or empty input gives an empty list. These errors are
   * logged only when debug logging is enabled.
   */
  @Override
  public final List getCandidates(String hintKeys)
  {
    List chordList = new LinkedList();
    if (hintKeys == null || hintKeys.length() == 0)
    {
      if (logger.isDebugEnabled()) logger.error(getLogPrefix() + " hint keys list is null or empty");
      return chordList;
    }
    if (logger.isDebugEnabled()) logger.debug(getLogPrefix() + " hintKeys: " + hintKeys);

    Character character = null;
    StringBuilder chord = new StringBuilder();

    for (int i = 0; i < hintKeys.length(); i++)
    {
      character = hintKeys.charAt(i);
      // The last character closes the final chord, so it must itself be a hint key; a trailing ';'
      // fails here because this test runs before the separator check.
      if (i == hintKeys.length() - 1)
      {
        if (!isHintChar(character))
        {
          if (logger.isDebugEnabled()) logger.error(getLogPrefix() + " bad hint keys char: " + hintKeys);
          return new LinkedList();
        }
        else
        {
          chord.append(character);
          chordList.add(chord.toString().toCharArray());
        }
      }
      else if (character == ';')
      {
        if (chord.length() == 0)
        {
          if (logger.isDebugEnabled()) logger.error(getLogPrefix() + " bad hint keys list (empty letter list): " + hintKeys);
          return new LinkedList();
        }
        chordList.add(chord.toString().toCharArray());
        chord = new StringBuilder();
      }
      else if (!isHintChar(character))
      {
        if (logger.isDebugEnabled()) logger.error(getLogPrefix() + " bad hint keys char: " + hintKeys);
        return new LinkedList();
      }
      else
      {
        chord.append(character);
      }
    }

    return chordList;
  }

  /**
   * Accepts letters and digits as Character classifies them, plus apostrophe, hyphen, underscore
   * and '@'. '.' is not accepted, which computeSplitDistance relies on.
   */
  private static boolean isHintChar(Character character)
  {
    return Character.isLetter(character.charValue()) || Character.isDigit(character.charValue())
        || character == '\'' || character == '-'
        || character == '_' || character == '@';
  }

  /**
   * Returns null rather than an empty list for null, empty or single-entry input and when
   * generateCandidates finds nothing, so callers must test for null. Only inputs of two or more
   * entries reach the subclass.
   */
  @Override
  public final List findAlternatives(List input)
  {
    List filtered = null;

    if (input != null && !input.isEmpty())
    {
      if (input.size() == 1)
        filtered = null;
      else
      {
        List candidates = generateCandidates(input);
        filtered = candidates.size() == 0 ? null : candidates;
      }
    }

    return filtered;
  }

  /**
   * Resolves a word id through the current model, rates the word against the chords, and adds a
   * Correction only when its fitness reaches 5. The rank trie maps the word's frequency rank to a
   * bucket, and that bucket is passed as the confidence argument of mapToFitness.
   */
  protected final void addCandidate(List chords, int wordID, EditType type, PriorityQueue candidates)
  {
    SuggestionModel lm = getModel();
    String word = lm.getStringTrie().getWord(wordID);
    if (!candidates.contains(new Word(word)))
    {
      int distance = computeDistance(word, chords, type);

      int frequencyRank = lm.getStringTrie().getRank(wordID);

      int frequencyBucket = lm.getRankTrie().getBucket(frequencyRank);

      int fitness = mapToFitness(distance, frequencyBucket);

      // words below this fitness are dropped
      if (fitness >= 5)
      {
        // Example: distance 80 with bucket 7 maps to fitness 5 and is kept, while bucket 6 maps to
        // 3 and is dropped.
        candidates.add(new Correction(wordID, word, type, distance, fitness));

        if (logger.isDebugEnabled()) logger
            .debug(getLogPrefix() + " candidate: " + word + " distance=" + distance + " frequencyBucket=" + frequencyBucket
                + " type=" + type + " fitness=" + fitness);
      }
    }
  }

  /**
   * Returns how well the word fits the chords, 100 at best. A null or empty word or null chords
   * give 0. A longer word is scored by its best single deletion, a shorter word by its best split,
   * and a word of equal length directly.
   */
  private static int computeDistance(String word, List chords, EditType type)
  {
    int distance = 0;
    if (word != null && word.length() != 0 && chords != null)
    {
      // Unless the edit is an apostrophe, this branch subtracts 20, which can push the score below
      // zero (fitness 0) and turns a perfect 100 into 80, one of the lower distance bands.
      if (word.length() > chords.size())
      {
        // check hits for each deletion of a character
        // Starts at 1, so the first letter is never the deleted one.
        for (int i = 1; i < word.length() && i < chords.size() + 1; i++)
        {
          // Example: "cart" against three chords tries "crt", "cat" and "car" and keeps the
          // highest proximity.
          distance = Math.max(distance, computeProximity(word.substring(0, i) + word.substring(i + 1, word.length()), chords));
        }
        // deletions are penalised unless the edit is an apostrophe
        if (type != EditType.APOSTROPHE)
          distance -= 20;
      }
      else if (word.length() < chords.size())
      {
        // check hits for each split position
        distance = computeSplitDistance(word, chords);
      }
      else
      {
        // easy part: no deletion or duplication
        distance = computeProximity(word, chords);
      }
    }
    return distance;
  }

  /**
   * Inserts a '.' after each position, from the first letter to the end, and keeps the best
   * proximity. getCandidates never puts '.' in a chord, so the chord that lines up with it scores
   * nothing there. Example: "ab" against three chords tries "a.b" and "ab.".
   */
  private static int computeSplitDistance(String word, List chordList)
  {
    int max = 0;

    for (int i = 1; i <= word.length(); i++)
    {
      String split = word.substring(0, i) + "." + word.substring(i, word.length());
      max = Math.max(max, computeProximity(split, chordList));
    }
    return max;
  }

  /**
   * Averages per-letter scores. Letter i is looked up in chord i, cut to its first six keys, and
   * scores 100 minus 20 per penalty step of the key's position, or 0 when absent. The word must
   * not be longer than the chord list.
   */
  private static int computeProximity(String word, List chordList)
  {
    int hits = 0;

    for (int i = 0; i < word.length(); i++)
    {
      // only the first six keys of a chord count
      String chord = new String((char[])chordList.get(i));
      if (chord.length() >= 6)
        chord = chord.substring(0, 6);

      // Only positions 0 to 5 can be found, giving 100, 80, 80, 60, 40 or 20; for example "hi"
      // against chords "gh" and "i" scores 80 and 100, averaging 90.
      int index = chord.indexOf(word.charAt(i));
      if (index != -1)
        hits += Math.max(0, 100 - (penaltySteps[index] * 20));
    }
    // The division is integer, so the average is truncated before Math.round sees it; 250 over 3
    // gives 83.
    return Math.round(hits / word.length());
  }

  /**
   * Scores each letter 100 when it equals the first key of its chord and 86 otherwise, then
   * averages with integer division; "cat" against first keys c, a, r gives 286 / 3 = 95. There
   * must be at least as many chords as letters.
   */
  private static int computeCharMatch(String hypothesis, List chordList)
  {
    int hits = 0;

    for (int i = 0; i < hypothesis.length(); i++)
    {
      if (hypothesis.charAt(i) == ((char[])chordList.get(i))[0])
        hits += 100;
      else
        hits += 86;
    }
    return Math.round(hits / hypothesis.length());
  }

  /**
   * Corrector type 1 uses chord proximity, 3 uses first-key match, and anything else a fixed 100.
   * Returns at most one word, the best fitness, and an empty list for empty input.
   */
  @Override
  public List correct(List input, List chordList, boolean filterOneLetter, int correctorType)
  {
    List results = new LinkedList();
    ScoredWord best = null;

    if (input == null || input.isEmpty())
      return results;

    ScoredWord entry = null;
    int distance = 0;
    int confidence = 0;
    int fitness = -1;
    int lastDistance = -1;
    int lastConfidence = -1;
    int lastFitness = -1;
    Iterator it = input.iterator();
    while (it.hasNext())
    {
      entry = (ScoredWord)it.next();
      // Type 1 scores with EditType.NONE, so a word longer than the chords always takes the
      // 20-point deletion penalty.
      if (correctorType == 1)
      {
        distance = computeDistance(entry.getText(), chordList, EditType.NONE);
      }
      else if (correctorType == 3)
      {
        distance = computeCharMatch(entry.getText(), chordList);
      }
      else
      {
        // With a fixed distance of 100, the choice rests on confidence alone, through the top band
        // of mapToFitness.
        distance = 100;
      }

      confidence = entry.getScore();

      fitness = mapToFitness(distance, confidence);

      if (logger.isDebugEnabled()) logger.debug(
          getLogPrefix() + " mapFitnessToProximityAndConfidence: " + entry + " distance= " + distance + " confidence="
              + confidence + " fitness=" + fitness);

      // short words need more than a minimal confidence
      if (entry.getText().length() > 2 || confidence > 18)
      {
        // Words of one or two letters need a confidence of at least 19. lastFitness starts at -1
        // and mapToFitness never returns less than 0, so the first word that qualifies always
        // becomes the best.
        if (fitness > lastFitness)
        {
          best = new ScoredWord(entry, fitness);
          lastFitness = fitness;
          lastDistance = distance;
          lastConfidence = confidence;
        }
        else if (fitness == lastFitness)
        {
          // On a fitness tie, a later word replaces the best only when its distance and confidence
          // are both at least as high, so identical entries resolve to the last one.
          if (distance >= lastDistance && confidence >= lastConfidence)
          {
            best = new ScoredWord(entry, fitness);
            lastFitness = fitness;
            lastDistance = distance;
            lastConfidence = confidence;
          }
        }
      }

    }
    if (best != null)
    {
      results.add(best);
    }

    return results;
  }

  // maps proximity (distance) and confidence to a fitness score by a fixed table
  @Override
  public final int mapToFitness(int distance, int confidence)
  {
    // The starting value is overwritten by every branch below.
    int fitness = 70;

    if (distance >= 95)
    {
      if (confidence >= 110)
        fitness = 118;
      else if (confidence >= 100)
        fitness = 112;
      else if (confidence >= 90)
        fitness = 106;
      else if (confidence >= 80)
        fitness = 100;
      else if (confidence >= 70)
        fitness = 94;
      else if (confidence >= 60)
        fitness = 86;
      else if (confidence >= 50)
        fitness = 78;
      else if (confidence >= 40)
        fitness = 70;
      else if (confidence >= 30)
        fitness = 62;
      else if (confidence >= 20)
        fitness = 54;
      else if (confidence >= 10)
        fitness = 44;
      else if (confidence >= 7)
        fitness = 33;
      else
        fitness = 10;
    }
    else if (distance >= 90)
    {
      if (confidence >= 110)
        fitness = 111;
      else if (confidence >= 100)
        fitness = 104;
      else if (confidence >= 90)
        fitness = 97;
      else if (confidence >= 80)
        fitness = 90;
      else if (confidence >= 70)
        fitness = 83;
      else if (confidence >= 60)
        fitness = 75;
      else if (confidence >= 50)
        fitness = 67;
      else if (confidence >= 40)
        fitness = 59;
      else if (confidence >= 30)
        fitness = 51;
      else if (confidence >= 20)
        fitness = 43;
      else if (confidence >= 10)
        fitness = 32;
      else if (confidence >= 7)
        fitness = 21;
      else
        fitness = 8;
    }
    else if (distance >= 85)
    {
      if (confidence >= 110)
        fitness = 101;
      else if (confidence >= 100)
        fitness = 94;
      else if (confidence >= 90)
        fitness = 87;
      else if (confidence >= 80)
        fitness = 80;
      else if (confidence >= 70)
        fitness = 73;
      else if (confidence >= 60)
        fitness = 64;
      else if (confidence >= 50)
        fitness = 55;
      else if (confidence >= 40)
        fitness = 47;
      else if (confidence >= 30)
        fitness = 41;
      else if (confidence >= 20)
        fitness = 33;
      else if (confidence >= 10)
        fitness = 25;
      else if (confidence >= 7)
        fitness = 12;
      else
        fitness = 5;
    }
    else if (distance >= 80)
    {
      if (confidence >= 110)
        fitness = 91;
      else if (confidence >= 100)
        fitness = 84;
      else if (confidence >= 90)
        fitness = 77;
      else if (confidence >= 80)
        fitness = 70;
      else if (confidence >= 70)
        fitness = 63;
      else if (confidence >= 60)
        fitness = 54;
      else if (confidence >= 50)
        fitness = 45;
      else if (confidence >= 40)
        fitness = 36;
      else if (confidence >= 30)
        fitness = 27;
      else if (confidence >= 20)
        fitness = 20;
      else if (confidence >= 10)
        fitness = 11;
      else if (confidence >= 7)
        fitness = 5;
      else
        fitness = 3;
    }
    else if (distance >= 75)
    {
      if (confidence >= 110)
        fitness = 83;
      else if (confidence >= 100)
        fitness = 77;
      else if (confidence >= 90)
        fitness = 71;
      else if (confidence >= 80)
        fitness = 65;
      else if (confidence >= 70)
        fitness = 59;
      else if (confidence >= 60)
        fitness = 51;
      else if (confidence >= 50)
        fitness = 43;
      else if (confidence >= 40)
        fitness = 35;
      else if (confidence >= 30)
        fitness = 27;
      else if (confidence >= 20)
        fitness = 19;
      else if (confidence >= 10)
        fitness = 11;
      else if (confidence >= 7)
        fitness = 6;
      else
        fitness = 2;
    }
    else if (distance >= 70)
    {
      if (confidence >= 110)
        fitness = 81;
      else if (confidence >= 100)
        fitness = 74;
      else if (confidence >= 90)
        fitness = 67;
      else if (confidence >= 80)
        fitness = 60;
      else if (confidence >= 70)
        fitness = 53;
      else if (confidence >= 60)
        fitness = 45;
      else if (confidence >= 50)
        fitness = 36;
      else if (confidence >= 40)
        fitness = 28;
      else if (confidence >= 30)
        fitness = 19;
      else if (confidence >= 20)
        fitness = 10;
      else if (confidence >= 10)
        fitness = 6;
      else if (confidence >= 7)
        fitness = 3;
      else
        fitness = 2;
    }
    else if (distance >= 65)
    {
      if (confidence >= 110)
        fitness = 73;
      else if (confidence >= 100)
        fitness = 66;
      else if (confidence >= 90)
        fitness = 59;
      else if (confidence >= 80)
        fitness = 52;
      else if (confidence >= 70)
        fitness = 45;
      else if (confidence >= 60)
        fitness = 37;
      else if (confidence >= 50)
        fitness = 29;
      else if (confidence >= 40)
        fitness = 21;
      else if (confidence >= 30)
        fitness = 13;
      else if (confidence >= 20)
        fitness = 8;
      else if (confidence >= 7)
        fitness = 3;
      else if (confidence > 0)
        fitness = 2;
      else
        fitness = 0;
    }
    else if (distance >= 60)
    {
      if (confidence >= 110)
        fitness = 63;
      else if (confidence >= 100)
        fitness = 57;
      else if (confidence >= 90)
        fitness = 50;
      else if (confidence >= 80)
        fitness = 43;
      else if (confidence >= 70)
        fitness = 36;
      else if (confidence >= 60)
        fitness = 28;
      else if (confidence >= 50)
        fitness = 20;
      else if (confidence >= 40)
        fitness = 13;
      else if (confidence >= 30)
        fitness = 6;
      else if (confidence >= 20)
        fitness = 3;
      else if (confidence >= 7)
        fitness = 2;
      else if (confidence > 0)
        fitness = 1;
      else
        fitness = 0;
    }
    else if (distance >= 50)
    {
      if (confidence >= 110)
        fitness = 48;
      else if (confidence >= 100)
        fitness = 42;
      else if (confidence >= 90)
        fitness = 36;
      else if (confidence >= 80)
        fitness = 30;
      else if (confidence >= 70)
        fitness = 24;
      else if (confidence >= 60)
        fitness = 17;
      else if (confidence >= 50)
        fitness = 11;
      else if (confidence >= 40)
        fitness = 6;
      else if (confidence >= 30)
        fitness = 2;
      else if (confidence > 0)
        fitness = 1;
      else
        fitness = 0;
    }
    else if (distance >= 40)
    {
      if (confidence >= 110)
        fitness = 40;
      else if (confidence >= 100)
        fitness = 35;
      else if (confidence >= 90)
        fitness = 30;
      else if (confidence >= 80)
        fitness = 25;
      else if (confidence >= 70)
        fitness = 20;
      else if (confidence >= 60)
        fitness = 15;
      else if (confidence >= 50)
        fitness = 10;
      else if (confidence >= 40)
        fitness = 5;
      else if (confidence >= 30)
        fitness = 2;
      else if (confidence > 0)
        fitness = 1;
      else
        fitness = 0;
    }
    else if (distance >= 30)
    {
      if (confidence >= 110)
        fitness = 35;
      else if (confidence >= 100)
        fitness = 30;
      else if (confidence >= 90)
        fitness = 25;
      else if (confidence >= 80)
        fitness = 20;
      else if (confidence >= 70)
        fitness = 15;
      else if (confidence >= 60)
        fitness = 10;
      else if (confidence >= 50)
        fitness = 5;
      else if (confidence >= 40)
        fitness = 2;
      else if (confidence >= 30)
        fitness = 1;
      else
        fitness = 0;
    }
    else if (distance >= 20)
    {
      if (confidence >= 110)
        fitness = 32;
      else if (confidence >= 100)
        fitness = 26;
      else if (confidence >= 90)
        fitness = 21;
      else if (confidence >= 80)
        fitness = 16;
      else if (confidence >= 70)
        fitness = 11;
      else if (confidence >= 60)
        fitness = 6;
      else if (confidence >= 50)
        fitness = 2;
      else if (confidence >= 40)
        fitness = 1;
      else
        fitness = 0;
    }
    else if (distance >= 10)
    {
      if (confidence >= 110)
        fitness = 27;
      else if (confidence >= 100)
        fitness = 22;
      else if (confidence >= 90)
        fitness = 17;
      else if (confidence >= 80)
        fitness = 12;
      else if (confidence >= 70)
        fitness = 7;
      else if (confidence >= 60)
        fitness = 2;
      else if (confidence >= 50)
        fitness = 1;
      else
        fitness = 0;
    }
    else if (distance >= 0)
    {
      if (confidence >= 110)
        fitness = 14;
      else if (confidence >= 100)
        fitness = 12;
      else if (confidence >= 90)
        fitness = 10;
      else if (confidence >= 80)
        fitness = 8;
      else if (confidence >= 70)
        fitness = 5;
      else if (confidence >= 60)
        fitness = 2;
      else if (confidence >= 50)
        fitness = 1;
      else
        fitness = 0;
    }
    else
    {
      // Only a negative distance, such as a deletion-penalised score, reaches here.
      fitness = 0;
    }
    return fitness;
  }

  /**
   * Builds the correction list that findAlternatives returns; findAlternatives calls it only with
   * two or more input entries.
   */
  protected abstract List generateCandidates(List input);
}
