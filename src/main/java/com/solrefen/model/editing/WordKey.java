package com.solrefen.model.editing;

/**
 * Where an editable model keeps its entries: the store of the current language's user model.
 */
public interface WordKey {
    /**
     * Keeps one part of a model (its letters or its ranks); a failure is logged by the key.
     */
    void saveEntry(String part, Object entry);
}
