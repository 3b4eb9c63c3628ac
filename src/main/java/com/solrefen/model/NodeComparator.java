/*
 * Orders Integer rank-node ids by ascending frequency; equal frequencies compare as 0.
 */
package com.solrefen.model;

import java.util.Comparator;

final class NodeComparator
        implements Comparator {
    private final SuggestionModel model;
    final SuggestionModel owner;

    NodeComparator(SuggestionModel owner,
    SuggestionModel model)
    {
        this.owner = owner;
        this.model = model;
    }

    public final int compare(Object first, Object second) {
        Integer itemInt1 = (Integer) first;
        Integer itemInt2 = (Integer) second;

        // The rank trie is looked up on each compare, so a trie installed later with setRankTrie
        // is used.
        int score1 = this.model.getRankTrie().getFrequency(itemInt1);
        int score2 = this.model.getRankTrie().getFrequency(itemInt2);
        if(score1 < score2)
        {
            return -1;
        }
        if(score1 > score2)
        {
            return 1;
        }
        return 0;
    }
}
