/*
 * Opens user models by language code, reusing cached ones, and serves as the WordKey the tries
 * save through. loadModel builds both tries from their two stored parts and registers the
 * language; unload flushes a model and drops it. The state provider must be set before saves can
 * happen. saveEntry files each part under the provider's current language, not under the code the
 * model was loaded for.
 */
package com.solrefen.engine.model.language;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientLogger;
import com.solrefen.c.d.language.LanguageModelStore;
import com.solrefen.c.d.language.LanguageSetting;
import com.solrefen.c.d.language.LanguageStateProvider;
import com.solrefen.c.d.language.UserLanguageRegistry;
import com.solrefen.common.exceptions.ModelException;
import com.solrefen.model.EditableModel;
import com.solrefen.model.trie.editable.letter.EditableStringTrie;
import com.solrefen.model.trie.editable.rank.EditableRankTrie;

/**
 * Loads the user models from the environment's storage and keeps them there: a model's tries save
 * themselves here on flush (and so on unload) under the state provider's current language, in the
 * files named like "ulm_en_letters" and "ulm_en_ranks".
 */
public final class LanguageModelLoader implements LanguageModelStore {
    private final LanguageCache cache;
    private final ClientEnvironment config;
    private final ClientLogger logger;
    private LanguageStateProvider provider;

    public LanguageModelLoader(LanguageCache cache, ClientEnvironment config, ClientLogger logger) {
        this.cache = cache;
        this.config = config;
        this.logger = logger;
    }

    /** The language's model, empty when nothing was kept for it. */
    public EditableModel loadModel(String code) {
        // A cache hit returns the same instance, so edits made through it are shared by every
        // caller.
        EditableModel model = cache.get(code);
        if (model == null) {
            // The rank trie is built first because the letter trie takes it. A part that could not
            // be read comes back null and gives an empty trie.
            EditableRankTrie ranks = new EditableRankTrie(this, load(code, EditableRankTrie.PART));
            model = new EditableModel(new EditableStringTrie(this, load(code, EditableStringTrie.PART), ranks), ranks);
            cache.put(code, model);
            // Needs UserLanguageRegistry.init to have run, or getInstance throws. Adding a
            // language already registered saves nothing.
            UserLanguageRegistry.getInstance().add(new LanguageSetting(code));
        }
        return model;
    }

    /** Saves the model and drops it from the cache. */
    public boolean unload(EditableModel model) {
        if (model == null) {
            return false;
        }
        // Flushes before dropping the model, so its current state is saved under whatever language
        // the provider reports at this moment. A null model returns false and does nothing.
        model.flush();
        cache.remove(model);
        return true;
    }

    /** Drops the loaded models. */
    public void clear() {
        cache.clear();
    }

    public boolean isReady() {
        // Ready only once a provider is set and it reports a model.
        return provider != null && provider.getLanguageModel() != null;
    }

    public void setStateProvider(LanguageStateProvider provider) {
        this.provider = provider;
    }

    public void saveEntry(String part, Object entry) {
        // Without a provider there is no language to file under, so the part is not saved.
        if (provider == null) {
            logger.warn("USER_MODEL_STORE no language to save " + part + " for");
            return;
        }
        try {
            config.saveObject(entry, fileName(provider.getLanguage().getCode(), part));
        } catch (ModelException e) {
            logger.error("USER_MODEL_STORE save failed", e);
        }
    }

    private Object load(String code, String part) {
        try {
            return config.loadObject(fileName(code, part));
        } catch (ModelException e) {
            // A failed read is only logged. The null result makes the trie constructors start
            // empty.
            logger.warn("USER_MODEL_STORE couldn't read " + fileName(code, part));
            return null;
        }
    }

    private static String fileName(String code, String part) {
        // "en" and "ranks" give "ulm_en_ranks".
        return "ulm_" + code + "_" + part;
    }
}
