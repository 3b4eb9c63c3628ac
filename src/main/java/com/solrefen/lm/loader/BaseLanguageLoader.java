package com.solrefen.lm.loader;

import com.solrefen.lm.data.ngram.table.LanguageData;
import com.solrefen.lm.data.secondary.table.SecondaryData;
import com.solrefen.model.SuggestionModel;

import java.io.IOException;

/** SKELETON: builds a suggestion model from the files of a language. */
public abstract class BaseLanguageLoader {
    public SuggestionModel loadLanguage(String language) throws IOException { throw new UnsupportedOperationException("not yet implemented"); }
    protected abstract LanguageData createPrimaryData(byte[] bytes);
    protected abstract SecondaryData createSecondaryData(byte[] bytes);
    protected abstract LanguageData createTertiaryData(byte[] bytes);
    protected abstract LanguageData createSpecialData(byte[] bytes);
    protected abstract String primaryFileName();
    protected abstract String secondaryFileName();
    protected abstract String tertiaryFileName();
    protected abstract String specialFileName();
    protected abstract String quaternaryFileName();
    protected abstract LanguageBuffer loadLanguageBuffer(String fileName) throws IOException;
    protected abstract String loadSpecifics(String fileName) throws IOException;
    public abstract String getLoaderName();
}
