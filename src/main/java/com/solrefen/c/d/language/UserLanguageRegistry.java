/*
 * Keeps one process-wide set of languages that have a user model, loaded from and saved to the
 * environment's object storage under a single file name. init must run before getInstance, which
 * otherwise throws. The loader adds each language it opens a model for.
 */
package com.solrefen.c.d.language;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientLogger;
import com.solrefen.common.exceptions.ModelException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * The languages that have a user model, kept through the environment.
 */
public final class UserLanguageRegistry {
    private static final String FILE = "user_languages";
    private static UserLanguageRegistry instance;

    private final ClientEnvironment config;
    private final ClientLogger logger;
    private HashSet<LanguageSetting> languages;

    private UserLanguageRegistry(ClientEnvironment config, ClientLogger logger) {
        this.config = config;
        this.logger = logger;
        try {
            // A failed read is logged and leaves languages null, so the null check below starts an
            // empty set. A null result from loadObject also leads to an empty set.
            languages = (HashSet<LanguageSetting>) config.loadObject(FILE);
        } catch (ModelException e) {
            logger.warn("USER_LANGUAGE_REGISTRY couldn't read " + FILE);
        }
        if (languages == null) {
            languages = new HashSet<LanguageSetting>();
        }
    }

    public static void init(ClientEnvironment config, ClientLogger logger) {
        instance = new UserLanguageRegistry(config, logger);
    }

    public static UserLanguageRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    public synchronized Collection<LanguageSetting> getLanguages() {
        // Returns a copy, so callers can iterate without holding the lock while others add or
        // remove.
        return new ArrayList<LanguageSetting>(languages);
    }

    public synchronized void add(LanguageSetting language) {
        // Saves only when the set changed, so adding a language already present (by
        // LanguageSetting's equals and hashCode) writes nothing. A failed save is logged, and the
        // language stays in the in-memory set.
        if (languages.add(language)) {
            try {
                save();
            } catch (ModelException e) {
                logger.error("USER_LANGUAGE_REGISTRY save failed", e);
            }
        }
    }

    /**
     * Unlike add, always saves and passes a save failure on to the caller.
     */
    public synchronized void remove(LanguageSetting language) throws ModelException {
        languages.remove(language);
        save();
    }

    private void save() throws ModelException {
        config.saveObject(languages, FILE);
    }
}
