/*
 * Wraps a list of words and gives it list access, iteration and value equality by those words. The
 * list is kept as given, not copied, so changes made through the caller's list or getWords show
 * here.
 */
package com.solrefen.api.prediction;

import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of words; equal when the words are equal.
 */
public class WordList implements Iterable<Word> {
    protected final List<Word> words;

    /**
     * The raw List parameter is stored unchecked as List<Word>; elements of another type fail only
     * when read as a Word.
     */
    public WordList(final List list) {
        this.words = list;
    }

    public final List<Word> getWords() {
        return words;
    }

    public final int size() {
        return words.size();
    }

    public final boolean isEmpty() {
        return words.isEmpty();
    }

    @Override
    public final Iterator<Word> iterator() {
        return words.iterator();
    }

    @Override
    public final int hashCode() {
        return words.hashCode();
    }

    @Override
    public final boolean equals(final Object o) {
        // Any WordList, including a subclass, with equal words in the same order is equal; these
        // methods are final, so subclasses keep this rule.
        return o instanceof WordList && words.equals(((WordList) o).words);
    }

    @Override
    public final String toString() {
        return words.toString();
    }
}
