/*
 * Gives the current language and its user model; the loader files every save under this language.
 */
package com.solrefen.c.d.language;

import com.solrefen.model.EditableModel;

/**
 * The current user language and its model.
 */
public interface LanguageStateProvider {
    EditableModel getLanguageModel();
    LanguageSetting getLanguage();
    boolean isReady();
}
