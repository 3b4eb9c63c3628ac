/*
 * Plain mutable holder of one model result, with public fields and no checks.
 */
package com.solrefen.model.types;

/**
 * A raw model result: the word, the order of the chain it was found in (the source table) and its
 * frequency bucket (0..99).
 */
public final class Suggestion {
    public String word;
    public int order;
    public int frequency;
}
