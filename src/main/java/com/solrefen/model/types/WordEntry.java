package com.solrefen.model.types;

/** SKELETON: a word of a model query and its letter node. */
public final class WordEntry {
    public String word;
    public int node;
}
