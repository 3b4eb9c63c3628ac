package com.solrefen.lm.data.ngram.table.impl;

import com.solrefen.lm.data.ngram.table.LanguageData;

/** SKELETON */
public final class TertiaryData extends LanguageData {
    public TertiaryData(byte[] bytes) { }
}
