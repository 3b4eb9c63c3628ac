package com.solrefen.model.types;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** SKELETON: language specifics of a model. */
public final class Settings {
    public List<String> getWords() { throw new UnsupportedOperationException("not yet implemented"); }
    public Map<Character, Set<Character>> getReplaceableLetters() { throw new UnsupportedOperationException("not yet implemented"); }
}
