package com.solrefen.lm.data.ngram.table.impl;

import com.solrefen.lm.data.ngram.table.LanguageData;

/** SKELETON */
public final class PrimaryData extends LanguageData {
    public PrimaryData(byte[] bytes) { }
}
