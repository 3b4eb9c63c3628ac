/*
 * Proposes dictionary words built from the possible keys of each typed position, widening the
 * search while few candidates turn up. The first searchTypos pass records in a set every state
 * where a key had no trie child. Each later pass resumes only from the states the previous pass
 * recorded, and TypoState equality removes duplicates from these sets.
 */
package com.solrefen.correction;

import com.solrefen.api.ClientLogger;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.EditType;
import com.solrefen.model.SuggestionModel;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

public final class TypoCorrector extends BaseResolver {

  public TypoCorrector(ClientLogger clientLogger, boolean useLanguageModel) {
    super(clientLogger, useLanguageModel);
    tag = "TYPO";
  }

  /*
   * Searches with the first 3 possible keys of each position, then widens the search up to 6 keys
   * while fewer than 3 candidates were found, resuming from the states where the previous pass got stuck.
   */
  @Override
  protected final List generateCandidates(List wordChars) {
    final List<Correction> corrections = new LinkedList<Correction>();
    // Holds the best candidates across all passes, so candidates found at three keys stay when the
    // search widens.
    final PriorityQueue<Correction> pq = new com.solrefen.model.util.BoundedPriorityQueue(3, comparator);

    long start = System.currentTimeMillis();
    Set<TypoState> startStates = new HashSet<TypoState>();
    final Set<TypoState> newStartStates = new HashSet<TypoState>();
    // The first pass starts at the root with the first alternative of the first key and fills
    // startStates with its stuck states.
    searchTypos(wordChars, 3, pq, EditType.TYPO, new TypoState(this, 0, 0, 0), startStates);
    // For example, if the three-key pass finds two words, the four-key pass runs; once three are
    // queued, no further pass starts.
    for (int i = 4; i <= 6 && pq.size() < 3; i++) {
      newStartStates.clear();
      for (TypoState typoState : startStates) {
        searchTypos(wordChars, i, pq, EditType.TYPO, typoState, newStartStates);
      }
      startStates.clear();
      // The states are copied out because newStartStates is cleared and reused on the next pass.
      startStates.addAll(newStartStates);
    }

    if (logger.isDebugEnabled())
      logger.debug(getLogPrefix() + " " + pq.size() + " combinations found in "
          + (System.currentTimeMillis() - start) + " milliseconds");

    // Results keep the queue's removal order and are not reversed.
    while(!pq.isEmpty())
      corrections.add(pq.remove());

    return corrections;
  }

  /**
   * typoState gives the key position, the first alternative to try and the trie node reached. A
   * resumed state begins at its charIndex, so alternatives before the one that got stuck are not
   * retried.
   */
  private void searchTypos(List<char[]> wordChars, int maxKeys, PriorityQueue<Correction> pq, EditType editType, TypoState typoState,
      Set<TypoState> stuckStates) {
    final int listIndex = typoState.listIndex;
    final int charIndex = typoState.charIndex;
    final int nodeIndex = typoState.nodeIndex;
    final SuggestionModel model = getModel();
    
    if (listIndex == wordChars.size()) { //last "round"
      // Every completed path is added and tagged TYPO, including paths that match the typed keys
      // exactly.
      if(model.getStringTrie().isWord(nodeIndex)) {
        addCandidate(wordChars, nodeIndex, EditType.TYPO, pq);
      }
    } else {
        final char[] possibleKeys = wordChars.get(listIndex);
        // Child states always start at charIndex 0, so only resumed states begin partway through a
        // key's alternatives.
        for (int i = charIndex; i < possibleKeys.length && (i < maxKeys); i++) {
          final char possibleKey = possibleKeys[i];
          final int nextNodeIndex = model.getStringTrie().getChildIndex(nodeIndex, possibleKey);
          if (nextNodeIndex != -1) {
            searchTypos(wordChars, maxKeys, pq, editType, new TypoState(this, listIndex + 1, 0, nextNodeIndex), stuckStates);
          } else {
            // remember where this pass got stuck so a wider pass can resume from here
            if (possibleKeys.length >= maxKeys) {
              // A state is kept only when the key has at least maxKeys alternatives. With maxKeys
              // 3 and five alternatives, a failing index 1 is stored, and the four-key pass then
              // tries indices 1 to 3.
              stuckStates.add(new TypoState(this, listIndex, i, nodeIndex));
            }
          }
        }
    }
  }
}
