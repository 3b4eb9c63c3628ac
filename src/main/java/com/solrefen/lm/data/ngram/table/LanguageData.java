package com.solrefen.lm.data.ngram.table;

/** SKELETON: a table of a language file. */
public abstract class LanguageData {
}
