/*
 * Reads the single-word table through the shared text table parser and adds nothing of its own.
 */
package com.solrefen.lm.data.ngram.table.impl;

import com.solrefen.lm.data.ngram.table.LanguageData;

/**
 * The table of single words.
 */
public final class PrimaryData extends LanguageData {
    public PrimaryData(byte[] bytes) {
        super(bytes);
    }
}
