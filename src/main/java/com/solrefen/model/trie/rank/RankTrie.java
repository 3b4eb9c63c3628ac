package com.solrefen.model.trie.rank;

import java.util.List;

/** SKELETON: trie of word sequences with their frequencies. */
public class RankTrie {
    public int getBucket(int rank) { throw new UnsupportedOperationException("not yet implemented"); }
    public int getFrequency(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int firstChild(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int childCount(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int getLetterNode(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public List topChildren(int node, int count) { throw new UnsupportedOperationException("not yet implemented"); }
    public int rankOf(int node) { throw new UnsupportedOperationException("not yet implemented"); }
}
