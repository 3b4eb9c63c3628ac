/*
 * Stores a trie of word sequences in four parallel arrays indexed by node, with each node's
 * children kept as a singly linked sibling list. The sequence constructor walks the sorted map
 * once and finds each sequence's parent through a map from prefix to node. It then appends the
 * node with addNode and links every single-word node back into the letter trie. Readers move
 * through children with firstChild and nextSibling, or ask topChildren for the most frequent ones.
 * A negative node reads as having no children and frequency 0.
 */
package com.solrefen.model.trie.rank;

import com.solrefen.model.trie.letter.StringTrie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Trie of word sequences with their frequency buckets (0..99). Node 0 is the root, its children
 * are the single words, and each node's children are the words that follow its sequence. A node
 * names its word by its letter node. A trie built from sorted sequences lays the children of each
 * node out contiguously from firstChild, sorted by word.
 */
public class RankTrie {
    /**
     * Number of nodes in use, which is also the index addNode hands out next.
     */
    protected int size;
    /**
     * Entry i of each of these four arrays describes node i, and all four grow together, so their
     * lengths always match.
     */
    protected int[] letterNodes = new int[16];
    protected int[] frequencies = new int[16];
    protected int[] firstChildren = new int[16];
    protected int[] nextSiblings = new int[16];

    /** An empty trie. */
    public RankTrie() {
        addNode(-1, -1, 0);
    }

    /**
     * Builds the trie of word sequences, sorted shortest first and then word by word, each with
     * every shorter prefix present; every word must be in letters, whose words get their rank
     * nodes here.
     */
    public RankTrie(SortedMap<List<String>, Integer> sequences, StringTrie letters) {
        this();
        Map<List<String>, Integer> nodes = new HashMap<List<String>, Integer>();
        // The empty prefix maps to the root, so one-word sequences get node 0 as their parent.
        nodes.put(Collections.<String>emptyList(), 0);
        for (Map.Entry<List<String>, Integer> sequence : sequences.entrySet()) {
            List<String> words = sequence.getKey();
            int letterNode = letters.findWordNode(words.get(words.size() - 1));
            // The parent must already be in nodes, which the shortest-first order ensures; a
            // missing prefix gives null, and unboxing it throws NullPointerException. Example:
            // {[a]=50, [b]=30, [a, b]=20} gives node 1 for a and node 2 for b under the root, then
            // node 3 under node 1.
            int node = addNode(nodes.get(words.subList(0, words.size() - 1)), letterNode, sequence.getValue());
            nodes.put(words, node);
            // Only single words get a rank node in the letter trie; longer sequences are reached
            // from there by walking children.
            if (words.size() == 1) {
                letters.setRankNode(letterNode, node);
            }
        }
        // The trie is handed to the letter trie only after every node has been added.
        letters.setRankTrie(this);
    }

    /** Appends a node as the last child of parent (-1 for none). */
    protected final int addNode(int parent, int letterNode, int frequency) {
        // Full arrays double, so 16 nodes become room for 32.
        if (size == letterNodes.length) {
            int length = size * 2;
            letterNodes = Arrays.copyOf(letterNodes, length);
            frequencies = Arrays.copyOf(frequencies, length);
            firstChildren = Arrays.copyOf(firstChildren, length);
            nextSiblings = Arrays.copyOf(nextSiblings, length);
        }
        int node = size;
        letterNodes[node] = letterNode;
        frequencies[node] = frequency;
        firstChildren[node] = -1;
        nextSiblings[node] = -1;
        // The new node goes to the end of the sibling list, found by walking from the first child,
        // so children keep insertion order, which is word order when the input is sorted.
        if (parent != -1) {
            int child = firstChildren[parent];
            if (child == -1) {
                firstChildren[parent] = node;
            } else {
                while (nextSiblings[child] != -1) {
                    child = nextSiblings[child];
                }
                nextSiblings[child] = node;
            }
        }
        size = node + 1;
        return node;
    }

    /** Maps a rank (0..99) to a confidence on the correctors' scale (0..118). */
    public int getBucket(int rank) {
        // Integer division truncates: rank 50 gives 60, and rank 99 gives 594 / 5 = 118.
        return rank * 6 / 5;
    }

    public int getFrequency(int node) {
        // A negative node, such as -1 for an unknown word, counts as frequency 0.
        return node < 0 ? 0 : frequencies[node];
    }

    public int firstChild(int node) {
        // Returns -1 for a negative node, so loops over the children of a missing node end at
        // once.
        return node < 0 ? -1 : firstChildren[node];
    }

    public int nextSibling(int node) {
        return nextSiblings[node];
    }

    public int childCount(int node) {
        int count = 0;
        for (int child = firstChild(node); child != -1; child = nextSiblings[child]) {
            count++;
        }
        return count;
    }

    public int getLetterNode(int node) {
        return letterNodes[node];
    }

    /** At most count children of node, most frequent first. */
    public List topChildren(int node, int count) {
        List<Integer> children = new ArrayList<Integer>();
        for (int child = firstChild(node); child != -1; child = nextSiblings[child]) {
            children.add(child);
        }
        // Sorts by descending frequency; Collections.sort is stable, so ties keep sibling order,
        // and with frequencies in 0..99 the subtraction cannot overflow.
        Collections.sort(children, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return frequencies[b] - frequencies[a];
            }
        });
        // Copies the leading part so the result does not hold a view of the sorted list; a count
        // of 0 gives an empty list.
        return new ArrayList<Integer>(children.subList(0, Math.min(count, children.size())));
    }

    /** The rank (frequency bucket) of a word's rank node. */
    public int rankOf(int node) {
        return getFrequency(node);
    }
}
