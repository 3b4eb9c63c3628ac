/*
 * Stores a letter trie in parallel arrays indexed by node id, growing them by doubling. Each node
 * links to its first child and next sibling, and lookups walk these links; words reach their
 * frequencies through rank nodes in the attached RankTrie. A trie is either built breadth first
 * from a sorted word list or starts empty for the editable subclass to fill. A node's id also
 * serves as the word's index.
 */
package com.solrefen.model.trie.letter;

import com.solrefen.model.trie.rank.RankTrie;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Letter trie of the words of a model. Node 0 is the root; every other node adds one letter to its
 * parent's prefix, and a word's node points at the word's node in the rank trie. A trie built from
 * a word list lays the children of each node out contiguously from firstChild, sorted by letter.
 */
public class StringTrie {
    /**
     * Number of used slots. Every array is at least this long, and slots past it hold leftover or
     * default data.
     */
    protected int size;
    protected char[] letters = new char[16];
    protected int[] parents = new int[16];
    protected int[] firstChildren = new int[16];
    protected int[] nextSiblings = new int[16];
    protected int[] rankNodes = new int[16];
    protected boolean[] words = new boolean[16];
    /**
     * Set through setRankTrie; getRank gives 0 while it is null.
     */
    protected RankTrie rankTrie;
    /** The rank node of nodes that have none. */
    private final int noRankNode;

    /** An empty trie. */
    public StringTrie() {
        this(-1);
    }

    protected StringTrie(int noRankNode) {
        this.noRankNode = noRankNode;
        // Every trie starts with node 0, the root, whose letter is never read because getWord
        // stops before reaching it.
        addNode(-1, '\0');
    }

    /**
     * Builds the trie of sorted, distinct words breadth first, so each node's children get
     * consecutive ids.
     */
    public StringTrie(List<String> sortedWords) {
        this(-1);
        LinkedList<int[]> queue = new LinkedList<int[]>();
        // Each queue entry is {node, from, to, depth}: the node for the first depth letters shared
        // by the words in the index range from (inclusive) to to (exclusive).
        queue.add(new int[] {0, 0, sortedWords.size(), 0});
        while (!queue.isEmpty()) {
            int[] range = queue.removeFirst();
            int depth = range[3];
            for (int i = range[1]; i < range[2];) {
                String word = sortedWords.get(i);
                // A word whose length equals the depth is the prefix itself. Sorting puts it first
                // in its range, and its node is marked as a word.
                if (word.length() == depth) {
                    words[range[0]] = true;
                    i++;
                    continue;
                }
                int j = i + 1;
                // Groups the following words that have the same letter at this depth under one
                // child. For [a, ab, b], the root gets children 1 (a) and 2 (b); then a is marked,
                // ab adds node 3, and b and ab are marked.
                while (j < range[2] && sortedWords.get(j).charAt(depth) == word.charAt(depth)) {
                    j++;
                }
                // Children are queued after all their siblings, so the ids of one node's children
                // are consecutive.
                queue.add(new int[] {addNode(range[0], word.charAt(depth)), i, j, depth + 1});
                i = j;
            }
        }
    }

    /** Appends a node as the last child of parent (-1 for the root). */
    protected final int addNode(int parent, char letter) {
        // Grows all six arrays together by doubling, so they always share one length.
        if (size == letters.length) {
            int length = size * 2;
            letters = Arrays.copyOf(letters, length);
            parents = Arrays.copyOf(parents, length);
            firstChildren = Arrays.copyOf(firstChildren, length);
            nextSiblings = Arrays.copyOf(nextSiblings, length);
            rankNodes = Arrays.copyOf(rankNodes, length);
            words = Arrays.copyOf(words, length);
        }
        int node = size;
        letters[node] = letter;
        parents[node] = parent;
        // Every field is written, so a slot reused after a reset carries nothing over.
        firstChildren[node] = -1;
        nextSiblings[node] = -1;
        rankNodes[node] = noRankNode;
        words[node] = false;
        // A new child goes after the last sibling, so children keep insertion order. The walk
        // costs one step per existing child.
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

    public String getWord(int node) {
        StringBuilder word = new StringBuilder();
        // Walks up through the parents and reverses the letters. Node 0 adds nothing, so the root
        // gives "".
        for (int n = node; n > 0; n = parents[n]) {
            word.append(letters[n]);
        }
        return word.reverse().toString();
    }

    public String getPrefixString(int node) {
        return getWord(node);
    }

    /** The frequency bucket (0..99) of the word at node, 0 when it has no rank node. */
    public int getRank(int node) {
        int rankNode = getRankNode(node);
        // A rank node of 0 or less counts as none, which covers both the -1 default and the
        // editable trie's 0.
        return rankTrie == null || rankNode <= 0 ? 0 : rankTrie.getFrequency(rankNode);
    }

    public boolean isWord(int node) {
        // Out-of-range ids, including -1 from failed lookups, are not words.
        return node >= 0 && node < size && words[node];
    }

    /** The child of node with letter c, or -1. */
    public int getChildIndex(int node, char c) {
        // A linear scan over the siblings, so one step of a lookup can cost up to one check per
        // child.
        for (int child = firstChild(node); child != -1; child = nextSiblings[child]) {
            if (letters[child] == c) {
                return child;
            }
        }
        return -1;
    }

    /** The node spelling prefix, or -1. */
    public int findNode(String prefix) {
        int node = 0;
        // Stops as soon as a letter is missing and returns -1. The empty prefix gives the root.
        for (int i = 0; i < prefix.length() && node != -1; i++) {
            node = getChildIndex(node, prefix.charAt(i));
        }
        return node;
    }

    /** The node of word, or -1 when it is not a word of the trie. */
    public int findWordNode(String word) {
        int node = findNode(word);
        return isWord(node) ? node : -1;
    }

    /** The rank node of the word at node; -1 when node is not a word. */
    public int getRankNode(int node) {
        // A node that is not a word gives -1, even if a rank node was set on it.
        return isWord(node) ? rankNodes[node] : -1;
    }

    public void setRankNode(int node, int rankNode) {
        rankNodes[node] = rankNode;
    }

    public void setRankTrie(RankTrie rankTrie) {
        this.rankTrie = rankTrie;
    }

    public int firstChild(int node) {
        // A negative node gives -1, so lookups chained after a failed find stop without indexing
        // the arrays.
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

    /** The index of word (its node), or -1 when it is not a word of the trie. */
    public int indexOf(String word) {
        // Node ids serve as word indexes, so the index of a word is its node.
        return findWordNode(word);
    }

    /** The rank node of the word at index. */
    public int nodeAt(int index) {
        // Takes a node id as the index and returns its rank node, or -1 when it is not a word.
        return getRankNode(index);
    }
}
