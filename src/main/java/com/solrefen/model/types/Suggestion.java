package com.solrefen.model.types;

/** SKELETON: a raw model result. */
public final class Suggestion {
    public String word;
    public int order;
    public int frequency;
}
