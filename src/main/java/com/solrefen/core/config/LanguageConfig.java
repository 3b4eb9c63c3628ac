/*
 * Holds the language in use as one immutable snapshot that setup replaces as a whole. setup
 * reduces a locale code to a language code, asks a BaseLanguageLoader for the model and asks the
 * environment whether the language is supported. A load failure or missing data still yields a
 * usable snapshot with an empty model. Readers get the snapshot through getInstance.
 */
package com.solrefen.core.config;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientLogger;
import com.solrefen.lm.loader.BaseLanguageLoader;
import com.solrefen.model.SuggestionModel;
import com.solrefen.model.trie.letter.StringTrie;
import com.solrefen.model.trie.rank.RankTrie;
import com.solrefen.model.types.Settings;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * The language in use and its model. A language whose data could not be loaded has an empty model
 * and is not installed; English is the bundled language.
 */
public final class LanguageConfig {
    /**
     * Before setup runs, this is English with an empty model, marked neither installed nor
     * available. volatile makes a snapshot set by setup visible to readers on other threads.
     */
    private static volatile LanguageConfig instance = new LanguageConfig("en", null, false);

    private final String language;
    private final SuggestionModel model;
    private final boolean installed;
    private final boolean available;

    private LanguageConfig(String language, SuggestionModel model, boolean available) {
        this.language = language;
        // installed records whether real data arrived. A null model is replaced by an empty one,
        // so getSuggestionModel never returns null.
        this.installed = model != null;
        this.model = installed ? model : new SuggestionModel(new StringTrie(), new RankTrie(),
                new Settings(Collections.<String>emptyList(), Collections.<Character, Set<Character>>emptyMap()));
        this.available = available;
    }

    public static LanguageConfig getInstance() {
        return instance;
    }

    /**
     * Loads the language through the loader and makes it the language in use.
     */
    public static void setup(String language, BaseLanguageLoader loader, ClientEnvironment config, ClientLogger logger) {
        String code = forCode(language);
        SuggestionModel model = null;
        try {
            // An IOException is logged and leaves model null, so the language gets the empty model
            // instead of failing setup.
            model = loader.loadLanguage(code);
        } catch (IOException e) {
            logger.error("LANGUAGE_CONFIG failed to load " + code + " with " + loader.getLoaderName(), e);
        }
        if (model == null) {
            logger.warn("LANGUAGE_CONFIG no language model for " + code);
        }
        // available comes from the environment rather than from the load, so a language can be
        // available but not installed.
        instance = new LanguageConfig(code, model, config.isLanguageSupported(code));
    }

    /** The language code of a locale code: "en_US" gives "en". */
    public static String forCode(String code) {
        // Keeps the part before the first _ or -, in lower case: "pt-BR" gives "pt". A null or
        // empty code gives "en".
        return code == null || code.length() == 0 ? "en" : code.split("[_-]")[0].toLowerCase(Locale.ENGLISH);
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageName() {
        // The display name is given in English, so "de" gives "German".
        return new Locale(language).getDisplayLanguage(Locale.ENGLISH);
    }

    /** True for the language shipped with the application. */
    public boolean isBundled() {
        return language.equals("en");
    }

    /** True when the language's model was loaded. */
    public boolean isInstalled() {
        return installed;
    }

    /** True when the device has the language: bundled or its pack installed. */
    public boolean isAvailable() {
        return available;
    }

    public SuggestionModel getSuggestionModel() {
        return model;
    }
}
