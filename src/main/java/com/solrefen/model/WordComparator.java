/*
 * Orders Integer letter-node ids by the ascending frequency of each node's rank node, read through
 * the model's current tries on every compare.
 */
package com.solrefen.model;

import java.util.Comparator;

final class WordComparator
        implements Comparator {
    final SuggestionModel owner;
    private final SuggestionModel model;

    WordComparator(SuggestionModel owner,
    SuggestionModel model)
    {
        this.owner = owner;
        this.model = model;
    }

    public final int compare(Object first, Object second) {
        Integer itemInt1 = (Integer) first;
        Integer itemInt2 = (Integer) second;

        // The letter node is mapped to its rank node before the frequency is read. Rank
        // frequencies 4 and 9 compare as -1.
        int score1 = this.model.getRankTrie().
                getFrequency(this.model.getStringTrie().getRankNode(itemInt1));
        int score2 = this.model.getRankTrie().
                getFrequency(this.model.getStringTrie().getRankNode(itemInt2));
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
