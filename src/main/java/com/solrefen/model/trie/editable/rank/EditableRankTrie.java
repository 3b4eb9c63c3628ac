package com.solrefen.model.trie.editable.rank;

import com.solrefen.common.exceptions.ModelException;
import com.solrefen.model.editing.Editable;
import com.solrefen.model.editing.WordKey;
import com.solrefen.model.trie.rank.RankTrie;

/** SKELETON */
public class EditableRankTrie extends RankTrie implements Editable {
    public int createNode(int frequency) { throw new UnsupportedOperationException("not yet implemented"); }
    public void setFrequency(int node, int frequency) { throw new UnsupportedOperationException("not yet implemented"); }
    public int addChild(int parent, int letterNode, boolean last) { throw new UnsupportedOperationException("not yet implemented"); }
    public int nextSibling(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public void addEntry(WordKey key, String value) throws ModelException { throw new UnsupportedOperationException("not yet implemented"); }
    public void removeEntry(WordKey key, String value) throws ModelException { throw new UnsupportedOperationException("not yet implemented"); }
    public void updateEntry(WordKey key, String value) { throw new UnsupportedOperationException("not yet implemented"); }
    public void flush() { throw new UnsupportedOperationException("not yet implemented"); }
}
