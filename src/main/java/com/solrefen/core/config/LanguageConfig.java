package com.solrefen.core.config;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientLogger;
import com.solrefen.lm.loader.BaseLanguageLoader;
import com.solrefen.model.SuggestionModel;

/** SKELETON: the language in use and its model. */
public final class LanguageConfig {
    public static LanguageConfig getInstance() { throw new UnsupportedOperationException("not yet implemented"); }
    public static void setup(String language, BaseLanguageLoader loader, ClientEnvironment config, ClientLogger logger) { throw new UnsupportedOperationException("not yet implemented"); }
    public static String forCode(String code) { throw new UnsupportedOperationException("not yet implemented"); }
    public String getLanguage() { throw new UnsupportedOperationException("not yet implemented"); }
    public String getLanguageName() { throw new UnsupportedOperationException("not yet implemented"); }
    public boolean isBundled() { throw new UnsupportedOperationException("not yet implemented"); }
    public boolean isInstalled() { throw new UnsupportedOperationException("not yet implemented"); }
    public boolean isAvailable() { throw new UnsupportedOperationException("not yet implemented"); }
    public SuggestionModel getSuggestionModel() { throw new UnsupportedOperationException("not yet implemented"); }
}
