package com.solrefen.c.d.language;

import com.solrefen.model.EditableModel;

/** SKELETON: the current user language and its model. */
public interface LanguageStateProvider {
    EditableModel getLanguageModel();
    LanguageSetting getLanguage();
    boolean isReady();
}
