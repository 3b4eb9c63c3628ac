/*
 * Common editing interface of the two editable tries, where every change names the key to save to
 * and then saves.
 */
package com.solrefen.model.editing;

import com.solrefen.common.exceptions.ModelException;

/**
 * A model whose entries (its words) can be changed. Each change is kept at the given key, and
 * flush keeps the current state at the key used last.
 */
public interface Editable {
    /** Adds the word value. */
    void addEntry(WordKey key, String value) throws ModelException;

    /** Removes the word value. */
    void removeEntry(WordKey key, String value) throws ModelException;

    /** Replaces all entries with the words of value, so "" empties the model. */
    void updateEntry(WordKey key, String value);

    /**
     * In the shown tries, saves a copy of the current arrays at the last key given, or at the
     * constructor's key before any change. Nothing is saved when that key is null.
     */
    void flush();
}
