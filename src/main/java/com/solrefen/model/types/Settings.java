/*
 * Holds a model's language specifics, passed in once and read through getters.
 */
package com.solrefen.model.types;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Language specifics of a model: the words offered when nothing is typed, best first, and the
 * letters a spelling correction may put in place of a typed letter.
 */
public final class Settings {
    private final List<String> words;
    private final Map<Character, Set<Character>> replaceableLetters;

    public Settings(List<String> words, Map<Character, Set<Character>> replaceableLetters) {
        // Both collections are stored as given, not copied, so the caller's later changes show
        // through the getters.
        this.words = words;
        this.replaceableLetters = replaceableLetters;
    }

    public List<String> getWords() {
        return words;
    }

    public Map<Character, Set<Character>> getReplaceableLetters() {
        return replaceableLetters;
    }
}
