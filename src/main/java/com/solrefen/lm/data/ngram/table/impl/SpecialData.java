package com.solrefen.lm.data.ngram.table.impl;

import com.solrefen.lm.data.ngram.table.LanguageData;

/** SKELETON */
public final class SpecialData extends LanguageData {
    public SpecialData(byte[] bytes) { }
}
