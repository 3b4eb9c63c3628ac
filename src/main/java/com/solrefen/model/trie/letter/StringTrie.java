package com.solrefen.model.trie.letter;

/** SKELETON: letter trie of the words of a model. */
public class StringTrie {
    public String getWord(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int getRank(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public boolean isWord(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int getChildIndex(int node, char c) { throw new UnsupportedOperationException("not yet implemented"); }
    public String getPrefixString(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int findNode(String prefix) { throw new UnsupportedOperationException("not yet implemented"); }
    public int findWordNode(String word) { throw new UnsupportedOperationException("not yet implemented"); }
    public int getRankNode(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int firstChild(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int childCount(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public int indexOf(String word) { throw new UnsupportedOperationException("not yet implemented"); }
    public int nodeAt(int index) { throw new UnsupportedOperationException("not yet implemented"); }
}
