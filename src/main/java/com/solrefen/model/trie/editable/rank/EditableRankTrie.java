/*
 * Extends the rank trie with learning of word sequences and with saving and restoring its four
 * parallel arrays. addChild walks or extends a path of letter-node ids and counts the sequence at
 * its last node. The Editable calls only switch the key and flush, except updateEntry, which also
 * resets the trie.
 */
package com.solrefen.model.trie.editable.rank;

import com.solrefen.model.editing.Editable;
import com.solrefen.model.editing.WordKey;
import com.solrefen.model.trie.rank.RankTrie;

import java.util.Arrays;

/**
 * Rank trie that grows as word sequences are learned. Children are linked by nextSibling in the
 * order they were added, and frequencies count up to 99. Its state is kept at its key as the part
 * "ranks"; its entries follow the letter trie's, so the words given to the Editable calls are not
 * used here.
 */
public class EditableRankTrie extends RankTrie implements Editable {
    public static final String PART = "ranks";
    private static final int MAX_FREQUENCY = 99;
    private WordKey key;

    /**
     * Restores the trie from what it kept at key before (null for an empty trie).
     */
    public EditableRankTrie(WordKey key, Object saved) {
        this.key = key;
        // Anything but an Object[] keeps the trie the RankTrie constructor made. A saved state
        // must hold the four arrays in the order flush writes them.
        if (saved instanceof Object[]) {
            Object[] state = (Object[]) saved;
            letterNodes = (int[]) state[0];
            frequencies = (int[]) state[1];
            firstChildren = (int[]) state[2];
            nextSiblings = (int[]) state[3];
            size = letterNodes.length;
        }
    }

    /** Adds a node linked to nothing, as a word's own rank node. */
    public synchronized int createNode(int frequency) {
        // Both the parent and the letter node are -1, and the frequency is capped at 99.
        return addNode(-1, -1, Math.min(frequency, MAX_FREQUENCY));
    }

    public synchronized void setFrequency(int node, int frequency) {
        // A frequency of 150 is stored as 99.
        frequencies[node] = Math.min(frequency, MAX_FREQUENCY);
    }

    /**
     * Finds or adds the child of parent for the word at letterNode, counting it once more when it
     * ends the learned sequence.
     */
    public synchronized int addChild(int parent, int letterNode, boolean last) {
        // Scans the parent's children one by one for a child already pointing at letterNode. If
        // none is found, a new child with frequency 0 is appended.
        int child = firstChild(parent);
        while (child != -1 && letterNodes[child] != letterNode) {
            child = nextSiblings[child];
        }
        if (child == -1) {
            child = addNode(parent, letterNode, 0);
        }
        // Only the final word of a learned sequence is counted. Learning "the cat" twice from the
        // same parent leaves the cat node at 2, while a new node for "the" stays at 0.
        if (last) {
            setFrequency(child, frequencies[child] + 1);
        }
        return child;
    }

    /**
     * The word is ignored, because this trie is filled through addChild and the letter trie. The
     * call only records the key and saves.
     */
    public void addEntry(WordKey key, String value) {
        this.key = key;
        flush();
    }

    public void removeEntry(WordKey key, String value) {
        this.key = key;
        flush();
    }

    public void updateEntry(WordKey key, String value) {
        synchronized (this) {
            // Drops all nodes and adds one unlinked node with frequency 0 as the new start.
            size = 0;
            addNode(-1, -1, 0);
        }
        this.key = key;
        flush();
    }

    public void flush() {
        Object[] state;
        // Takes the snapshot under the lock and saves outside it, as the letter trie does.
        synchronized (this) {
            state = new Object[] {Arrays.copyOf(letterNodes, size), Arrays.copyOf(frequencies, size),
                    Arrays.copyOf(firstChildren, size), Arrays.copyOf(nextSiblings, size)};
        }
        if (key != null) {
            key.saveEntry(PART, state);
        }
    }
}
