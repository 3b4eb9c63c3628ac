package com.solrefen.model.types;

import java.util.List;

/** SKELETON: the typed word and its context as trie nodes. */
public final class CandidateList {
    public String word;
    public int wordNode;
    public int wordRankNode;
    public List contextWordNodes;
    public List contextRankNodes;
    public List chainNodes;
}
