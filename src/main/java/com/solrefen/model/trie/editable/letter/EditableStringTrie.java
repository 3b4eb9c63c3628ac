/*
 * Extends the letter trie with in-place edits and with saving and restoring its six parallel
 * arrays. Each edit changes the arrays under the object lock, remembers the key it was given and
 * flushes, so the stored copy follows every change. The linked rank trie is set once, at
 * construction.
 */
package com.solrefen.model.trie.editable.letter;

import com.solrefen.model.editing.Editable;
import com.solrefen.model.editing.WordKey;
import com.solrefen.model.trie.letter.StringTrie;
import com.solrefen.model.trie.rank.RankTrie;

import java.util.Arrays;

/**
 * Letter trie that grows as words are added. Children are linked by nextSibling in the order they
 * were added, and a node without a rank node has 0. Its state is kept at its key as the part
 * "letters".
 */
public class EditableStringTrie extends StringTrie implements Editable {
    public static final String PART = "letters";
    private WordKey key;

    /**
     * Restores the trie from what it kept at key before (null for an empty trie).
     */
    public EditableStringTrie(WordKey key, Object saved, RankTrie rankTrie) {
        // Passes 0 as the no-rank value, which getRank reads as no rank, just like -1.
        super(0);
        this.key = key;
        setRankTrie(rankTrie);
        // Anything but an Object[], null included, keeps the one-node empty trie from the super
        // constructor. A saved state must hold the six arrays in the order flush writes them.
        if (saved instanceof Object[]) {
            Object[] state = (Object[]) saved;
            letters = (char[]) state[0];
            parents = (int[]) state[1];
            firstChildren = (int[]) state[2];
            nextSiblings = (int[]) state[3];
            rankNodes = (int[]) state[4];
            words = (boolean[]) state[5];
            // Saved arrays are cut to size, so size equals their length and the next addNode
            // doubles them.
            size = letters.length;
        }
    }

    /** Adds word and returns its node. */
    public synchronized int addWord(String word) {
        int node = 0;
        // Reuses existing nodes and appends missing ones: adding "cat" after "car" reuses c and a
        // and adds one node for t. An empty word marks the root.
        for (int i = 0; i < word.length(); i++) {
            int child = getChildIndex(node, word.charAt(i));
            node = child == -1 ? addNode(node, word.charAt(i)) : child;
        }
        words[node] = true;
        return node;
    }

    @Override
    public synchronized void setRankNode(int node, int rankNode) {
        super.setRankNode(node, rankNode);
    }

    public void addEntry(WordKey key, String value) {
        addWord(value);
        this.key = key;
        flush();
    }

    public void removeEntry(WordKey key, String value) {
        // Only clears the word flag. The nodes stay, so prefixes and other words that pass through
        // them are unchanged.
        int node = findWordNode(value);
        if (node != -1) {
            words[node] = false;
        }
        this.key = key;
        flush();
    }

    public void updateEntry(WordKey key, String value) {
        synchronized (this) {
            // Resetting size and adding a fresh root discards every node. Later nodes reuse the
            // old slots.
            size = 0;
            addNode(-1, '\0');
            // A blank value splits into one empty token, which is skipped, leaving only the root.
            for (String word : value.trim().split("\\s+")) {
                if (word.length() > 0) {
                    addWord(word);
                }
            }
        }
        this.key = key;
        flush();
    }

    public void flush() {
        Object[] state;
        // Copies under the lock so the snapshot is consistent, then saves outside it so slow
        // storage does not block edits.
        synchronized (this) {
            state = new Object[] {Arrays.copyOf(letters, size), Arrays.copyOf(parents, size),
                    Arrays.copyOf(firstChildren, size), Arrays.copyOf(nextSiblings, size),
                    Arrays.copyOf(rankNodes, size), Arrays.copyOf(words, size)};
        }
        if (key != null) {
            key.saveEntry(PART, state);
        }
    }
}
