/*
 * Proposes dictionary words reached by swapping typed letters for letters that the model settings
 * mark as replaceable. generateCandidates loads the replaceable-letter map into fields and then
 * lets searchCombinations walk the trie from the root, using only the first character of each key.
 * The walk branches into every replacement letter as an ALTER edit. Words reached through at least
 * one replacement are queued, and the queue is emptied into the result in reverse removal order.
 * searchCombinations reads those fields, so it depends on generateCandidates having run first.
 */
package com.solrefen.correction;

import com.solrefen.api.ClientLogger;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.EditType;
import com.solrefen.model.SuggestionModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class SpellingCorrector extends BaseResolver {

  /**
   * Reloaded on every generateCandidates call; when the settings are null, replaceableLetters
   * keeps whatever it held before.
   */
  com.solrefen.model.types.Settings letterModel;
  Map<Character, Set<Character>> replaceableLetters;

  public SpellingCorrector(ClientLogger logger) {
    super(logger, true);
    tag = "SPELLING";
  }

  @Override
  protected final List generateCandidates(List wordChars) {
    final List<Correction> result = new LinkedList<Correction>();
    // Inputs with fewer than three keys return the empty list.
    if (wordChars.size() >= 3) {
      final PriorityQueue<Correction> pq = new com.solrefen.model.util.BoundedPriorityQueue(3, comparator);
      final long start = System.currentTimeMillis();
      if (logger.isDebugEnabled())
        logger.debug(getLogPrefix() + " findValidSpellingCombinations");
      letterModel = getModel().getSettings();
      if (letterModel != null) {
        replaceableLetters = letterModel.getReplaceableLetters();
      }
      searchCombinations(wordChars, 0, 0, pq, EditType.NONE);
      if (logger.isDebugEnabled())
        logger.debug(getLogPrefix() + " " + pq.size() + " combinations found in "
            + (System.currentTimeMillis() - start) + " milliseconds");
      while (!pq.isEmpty()) {
        Correction correction = pq.remove();
        // Inserting at index 0 reverses the queue's removal order.
        result.add(0, correction);
        if (logger.isDebugEnabled())
          logger.debug(getLogPrefix() + " spellingCorrectionCandidate: " + correction);
      }
    }
    return result;
  }

  /**
   * Walks the trie one key per round, following the key's own first character and each replaceable
   * letter for it.
   */
  private void searchCombinations(List<char[]> wordChars, int round, int nodeIndex, PriorityQueue<Correction> pq, EditType previousEditType) {
    final SuggestionModel model = getModel();
    if (round == wordChars.size()) {
      // Exact spellings reached with no replacement are not added.
      if (model.getStringTrie().isWord(nodeIndex) && previousEditType != EditType.NONE) {
        addCandidate(wordChars, nodeIndex, previousEditType, pq);
      }
    } else if (round <= wordChars.size()) {
      char[] possibleKeys = wordChars.get(round);
      // k is 0 for an empty key array and 1 otherwise, so the loop body runs at most once.
      int k = Math.min(possibleKeys.length, 1);
      for (int i = 0; i < k; i++) {
        char possibleKey = possibleKeys[0]; //We only allow the first letter
        int nextNodeIndex = model.getStringTrie().getChildIndex(nodeIndex, possibleKey);
        if (nextNodeIndex != -1) {
          searchCombinations(wordChars, round + 1, nextNodeIndex, pq, previousEditType);
        }
        if (replaceableLetters != null) {
          Set<Character> alternatives;
          alternatives = replaceableLetters.get(possibleKey);
          if (logger.isDebugEnabled()) {
            logger.debug(getLogPrefix() + " replaceableLetterMap.get(" + possibleKey + "): " + alternatives);
          }
          if (alternatives != null) {
            final SuggestionModel alternativeModel = getModel();
            for (char possK : alternatives) {
              nextNodeIndex = alternativeModel.getStringTrie().getChildIndex(nodeIndex, possK);
              if (nextNodeIndex != -1) {
                // Each replacement consumes one key and marks the path ALTER; later keys on the
                // same path may be replaced as well.
                searchCombinations(wordChars, round + 1, nextNodeIndex, pq, EditType.ALTER);
              }
            }
          }
        }
      }
    }
  }
}
