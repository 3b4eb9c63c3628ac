package com.solrefen.model.editing;

import com.solrefen.common.exceptions.ModelException;

/** SKELETON: a model whose entries can be changed. */
public interface Editable {
    void addEntry(WordKey key, String value) throws ModelException;
    void removeEntry(WordKey key, String value) throws ModelException;
    void updateEntry(WordKey key, String value);
    void flush();
}
