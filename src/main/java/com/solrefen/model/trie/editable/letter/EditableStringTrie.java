package com.solrefen.model.trie.editable.letter;

import com.solrefen.common.exceptions.ModelException;
import com.solrefen.model.editing.Editable;
import com.solrefen.model.editing.WordKey;
import com.solrefen.model.trie.letter.StringTrie;

/** SKELETON */
public class EditableStringTrie extends StringTrie implements Editable {
    public int addWord(String word) { throw new UnsupportedOperationException("not yet implemented"); }
    public void setRankNode(int node, int rankNode) { throw new UnsupportedOperationException("not yet implemented"); }
    public int nextSibling(int node) { throw new UnsupportedOperationException("not yet implemented"); }
    public void addEntry(WordKey key, String value) throws ModelException { throw new UnsupportedOperationException("not yet implemented"); }
    public void removeEntry(WordKey key, String value) throws ModelException { throw new UnsupportedOperationException("not yet implemented"); }
    public void updateEntry(WordKey key, String value) { throw new UnsupportedOperationException("not yet implemented"); }
    public void flush() { throw new UnsupportedOperationException("not yet implemented"); }
}
