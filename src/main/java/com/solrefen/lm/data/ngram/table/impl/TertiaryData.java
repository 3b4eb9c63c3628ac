/*
 * Reads the word-triple table through the shared text table parser and adds nothing of its own.
 */
package com.solrefen.lm.data.ngram.table.impl;

import com.solrefen.lm.data.ngram.table.LanguageData;

/**
 * The table of word triples.
 */
public final class TertiaryData extends LanguageData {
    public TertiaryData(byte[] bytes) {
        super(bytes);
    }
}
