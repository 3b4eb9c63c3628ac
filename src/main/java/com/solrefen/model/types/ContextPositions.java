/*
 * Carries the typed word and its context as trie nodes into a model query; the three lists are
 * untyped and the fields are set directly.
 */
package com.solrefen.model.types;

import java.util.List;

/**
 * The typed word and its context as trie nodes: the word's letter and rank nodes (-1 when
 * unknown), the context words' letter and rank nodes, oldest first, and the rank nodes of the
 * context chains, longest first.
 */
public final class ContextPositions {
    public String word;
    public int wordNode;
    public int wordRankNode;
    public List contextWordNodes;
    public List contextRankNodes;
    public List chainNodes;
}
