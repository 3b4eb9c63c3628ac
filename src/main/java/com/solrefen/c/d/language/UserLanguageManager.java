package com.solrefen.c.d.language;

import com.solrefen.model.EditableModel;
import com.solrefen.common.exceptions.ModelException;
import com.solrefen.api.ClientLogger;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.core.config.LanguageConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the one current user language and its loaded editable model. The static instance is set by
 * the constructor, so only one manager is meant to exist per process.
 */
public final class UserLanguageManager implements LanguageStateProvider {

	private LanguageSetting language;

	private EditableModel languageModel;

	protected static UserLanguageManager instance;

	private LanguageModelStore store;
		
	private ClientLogger logger;

	/**
	 * Private constructor for UserLanguageManager, prevents others from
	 * extending
	 */
	private UserLanguageManager(String lang, LanguageModelStore store, ClientEnvironment config,
			ClientLogger logger) {
		this(store, config, logger);
		this.language = new LanguageSetting(LanguageConfig.forCode(lang));
	}

	/**
	 * Private constructor for UserLanguageManager, prevents others from
	 * extending
	 */
	private UserLanguageManager(LanguageModelStore store,
			ClientEnvironment config, ClientLogger logger) {
		this.logger = logger;
		this.store = store;
		// The instance is published here, before the registry is initialised and before the
		// language is assigned by the calling constructor.
		instance = this;
		UserLanguageRegistry.init(config, logger);
	}

	/**
	 * @return the current instance of UserLanguageManager.
	 */
	public static UserLanguageManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("not initialized");
		}
		return instance;
	}

	/**
	 * @return true if UserLanguageManager was previously initialized.
	 */
	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * This is in charge of changing language models only when it's necessary
	 * 
	 * @param langPack
	 *            - code of the new language
	 */
	public final void setLanguage(final String langPack) {
		if (logger.isDebugEnabled()) {
			logger.debug("USER_LANGUAGE_MANAGER languageChange requested, "
					+ this.language.getCode() + " --> " + langPack);
		}
		// The comparison ignores case, so a change from "EN" to "en" keeps the loaded model. The
		// current model is unloaded before the language is replaced, then the model for the new
		// code is loaded.
		if (!this.language.getCode().equalsIgnoreCase(langPack)) {
			this.unloadModel();
			// Obtain language package with given pack id
			this.language = new LanguageSetting(langPack);
			this.reloadModel();

		}
	}

	/**
	 * Loads the language model of the current language from the store.
	 */
	public final void reloadModel() {
		this.languageModel = store.loadModel(language.getCode());
	}

	public final boolean unloadModel() {
		return store.unload(languageModel);
	}

	public static void init(String lang, LanguageModelStore store,
			ClientEnvironment config, ClientLogger logger) {
		// Only the first call creates the manager; later calls, and their arguments, are ignored.
		if (instance == null) {
			instance = new UserLanguageManager(lang, store, config, logger);
		}
	}

	/**
	 * This permanently clears the word model for all user language models.
	 * 
	 */
	public final boolean clearAllUserModels() {
		if (logger.isDebugEnabled()) {
			logger.debug("USER_LANGUAGE_MANAGER ClearAllUserLanguageModels requested");
		}

		LanguageSetting origLang = language;

		// The registry languages are copied into a separate set because the loop removes entries
		// from the registry while iterating.
		Set<LanguageSetting> languageList = new HashSet<LanguageSetting>();
		languageList.addAll(UserLanguageRegistry.getInstance().getLanguages());

		for (LanguageSetting userLanguage : languageList) {
			language = userLanguage;
			try {
				languageModel.updateEntry(store, "");
				UserLanguageRegistry.getInstance().remove(language);
			} catch (ModelException e) {
				logger.error("USER_LANGUAGE_MANAGER Failed to clear current user language model",
						e);
				// The first failure restores the original language, stops the loop and returns
				// false, without clearing the store or reloading the model.
				language = origLang;
				return false;
			}

		}

		// Runs only after every language cleared: the store is cleared, the original language is
		// restored and its model is loaded again.
		store.clear();
		language = origLang;
		reloadModel();
		return true;

	}

	@Override
	public final EditableModel getLanguageModel() {
		return languageModel;
	}

	@Override
	public final LanguageSetting getLanguage() {
		return language;
	}

	@Override
	public final boolean isReady() {
		return store.isReady();
	}

}
