/*
 * Proposes dictionary words that match the typed keys once a single apostrophe is inserted.
 * generateCandidates first checks the ending of the typed keys with matchesSuffix. Only then does
 * it run searchCombinations, a recursive walk over the model's string trie that tries up to three
 * characters per key and may branch through an apostrophe child once. Words found this way go
 * through addCandidate into a BoundedPriorityQueue built with size 3. correct rewrites some
 * candidate texts for one configured language and then hands the list to the base class.
 */
package com.solrefen.correction;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.EditType;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.model.SuggestionModel;

import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

public final class ApostropheCorrector extends BaseResolver {

  public ApostropheCorrector(ClientLogger clientLogger) {
    super(clientLogger, true);
    tag = "APOSTROPHE";
  }

  @Override
  protected final List generateCandidates(List wordChars) {
    final List<Correction> result = new LinkedList<Correction>();
    // Inputs with fewer than two keys skip the search and get the empty list.
    if (wordChars.size() >= 2) {
      // The search runs only when matchesSuffix accepts one of these endings; otherwise the empty
      // list is returned.
      if (matchesSuffix(wordChars, "") || matchesSuffix(wordChars, "") || matchesSuffix(wordChars, "")
          || matchesSuffix(wordChars, "") || matchesSuffix(wordChars, "") || matchesSuffix(wordChars, "")
          || matchesSuffix(wordChars, "ll")) {
        final SuggestionModel model = getModel();
        if (model != null) {
          final PriorityQueue<Correction> pq = new com.solrefen.model.util.BoundedPriorityQueue(3, comparator);
          long start = System.currentTimeMillis();
          if (logger.isDebugEnabled())
            logger.debug(getLogPrefix() + " findValidCombinations");
          // The walk starts at trie node 0 in round 0 with no edit made yet.
          searchCombinations(wordChars, 0, 0, pq, EditType.NONE, model);
          if (logger.isDebugEnabled())
            logger.debug(getLogPrefix() + " " + pq.size() + " combinations found in "
                + (System.currentTimeMillis() - start) + " milliseconds");
          // Each removal is inserted at index 0, which reverses the removal order; removals A, B,
          // C give [C, B, A].
          while(!pq.isEmpty()) {
            Correction correction = pq.remove();
            result.add(0, correction);
            if (logger.isDebugEnabled())
              logger.debug(getLogPrefix() + " apostropheCorrectionCandidate: " + correction);
          }
          return result;
        }
        // This is reached only when a suffix matched but no model was available; the empty list is
        // returned below.
        logger.debug(getLogPrefix() + " languageModel is null");
      }
    }
    return result;
  }

  /**
   * Depth-first walk in which round is the index of the next typed key and nodeIndex is the trie
   * node reached so far. Each of the first three characters of the key advances both values. While
   * no apostrophe has been inserted, an apostrophe child of the current node can be followed
   * without advancing round, and that path is then marked INSERT.
   */
  private void searchCombinations(List<char[]> wordChars, int round, int nodeIndex, PriorityQueue<Correction> pq, EditType previousEditType, SuggestionModel model) {
    String thisNodePrefixString = model.getStringTrie().getPrefixString(nodeIndex);
    if (round == wordChars.size()) {
      // Paths that never inserted an apostrophe are dropped, so an exact match of the typed keys
      // is not proposed.
      if(model.getStringTrie().isWord(nodeIndex) && previousEditType != EditType.NONE){
        addCandidate(wordChars, nodeIndex, EditType.APOSTROPHE, pq);
      }
    } else if (round <= wordChars.size()) {
      char[] possibleKeys = wordChars.get(round);
      // Only the first three alternatives of each key are tried; containsChar applies the same
      // limit.
      int k = Math.min(possibleKeys.length, 3);
      for (int i = 0; i < k; i++) {
        char possibleKey = possibleKeys[i];
        int nextNodeIndex = model.getStringTrie().getChildIndex(nodeIndex, possibleKey);
        if (nextNodeIndex != -1) {
          searchCombinations(wordChars, round + 1, nextNodeIndex, pq, previousEditType, model);
        }
        // try inserting an apostrophe near the end of the word, only once and only when the prefix starts with the first typed key
        if(previousEditType == EditType.NONE)
          if(thisNodePrefixString!=null && thisNodePrefixString.length()>0 && thisNodePrefixString.charAt(0) == wordChars.get(0)[0] && round >= wordChars.size()-3){
            // With five keys, size minus 3 is 2, so the apostrophe can follow the node reached
            // after two, three or four keys. The prefix test needs a non-empty prefix, so it never
            // fires at the root.
            nextNodeIndex = model.getStringTrie().getChildIndex(nodeIndex, '\'');
            if (nextNodeIndex != -1) {
              // stay on the same round: the apostrophe consumes no typed key
              searchCombinations(wordChars, round, nextNodeIndex, pq, EditType.INSERT, model);
            }
          }
      }
    }
  }

  /**
   * Returns true when each of the last suffix.length() keys offers the matching suffix character
   * among its first three alternatives. With suffix "ll" and keys [h][e][l][l], keys 2 and 3 are
   * checked and key 1 must not offer an apostrophe. The size check guarantees that the key before
   * the suffix exists.
   */
  private static boolean matchesSuffix(List<char[]> wordChars, String suffix) {
    boolean match = false;
    if (wordChars.size() > suffix.length()) {
      match = true;
      for (int i = 0; i < suffix.length(); i++) {
        if (!containsChar(wordChars.get(wordChars.size() - suffix.length() + i), suffix.charAt(i))){
          match = false;
          break;
        }
      }
      // no match if the key right before the suffix may already be an apostrophe
      if(match && containsChar(wordChars.get(wordChars.size() - suffix.length() - 1), '\''))
        match = false;
    }
    return match;
  }

  /**
   * Only the first three alternatives of a key are examined.
   */
  private static boolean containsChar(char[] letters, char c) {
    boolean result = false;
    for (int i = 0; i < 3 && i < letters.length; i++) {
      if (letters[i] == c) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * When the configured language matches, each candidate whose text equals one of the listed
   * strings is replaced by a new Word with the same score. Every other candidate passes through
   * unchanged. In both cases the base class correct finishes the work.
   */
  @Override
  public final List correct(List candidates, List chordList,
      boolean filterOneLetter, int correctorType) {
    final List<ScoredWord> result = new LinkedList<ScoredWord>();
    if (LanguageConfig.getInstance().getLanguage().equals("")) {
      for (final ScoredWord scoredWord : (List<ScoredWord>) candidates) {
        if (scoredWord.getText().equals(""))
          result.add(new ScoredWord(new Word(""), scoredWord.getScore()));
        else if (scoredWord.getText().equals(""))
          result.add(new ScoredWord(new Word(""), scoredWord.getScore()));
        else if (scoredWord.getText().equals(""))
          result.add(new ScoredWord(new Word(""), scoredWord.getScore()));
        else if (scoredWord.getText().equals(""))
          result.add(new ScoredWord(new Word(""), scoredWord.getScore()));
        else
          result.add(scoredWord);
      }
    } else {
      result.addAll(candidates);
    }
    return super.correct(result, chordList, filterOneLetter, correctorType);
  }
}
