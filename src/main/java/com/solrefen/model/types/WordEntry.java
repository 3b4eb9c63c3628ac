/*
 * Plain mutable holder pairing a query word with its letter node.
 */
package com.solrefen.model.types;

/**
 * A word of a model query and its letter node (-1 when it has none).
 */
public final class WordEntry {
    public String word;
    public int node;
}
