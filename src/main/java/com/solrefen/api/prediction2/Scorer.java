/*
 * Turns one WordEntry into a long score.
 */
package com.solrefen.api.prediction2;

import com.solrefen.engine.model.WordEntry;

public interface Scorer {
    long score(WordEntry wordEntry);
}
