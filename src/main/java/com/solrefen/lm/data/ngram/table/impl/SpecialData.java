/*
 * Reads the table of sequences with reserved words through the shared text table parser, with no
 * parsing of its own.
 */
package com.solrefen.lm.data.ngram.table.impl;

import com.solrefen.lm.data.ngram.table.LanguageData;

/**
 * The table of sequences with reserved words, such as the sentence start @@st@@.
 */
public final class SpecialData extends LanguageData {
    public SpecialData(byte[] bytes) {
        super(bytes);
    }
}
