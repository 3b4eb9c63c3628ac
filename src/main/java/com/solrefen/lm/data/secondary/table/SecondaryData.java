/*
 * Abstract base for word-pair tables, which are parsed by the shared text table parser.
 */
package com.solrefen.lm.data.secondary.table;

import com.solrefen.lm.data.ngram.table.LanguageData;

/**
 * The table of word pairs.
 */
public abstract class SecondaryData extends LanguageData {
    protected SecondaryData(byte[] bytes) {
        super(bytes);
    }
}
