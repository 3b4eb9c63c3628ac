/*
 * Loads, unloads and clears per-language user models, reports readiness and takes a state
 * provider; it also is the WordKey those models are kept under.
 */
package com.solrefen.c.d.language;

import com.solrefen.model.EditableModel;
import com.solrefen.model.editing.WordKey;

/**
 * Keeps the user language models, one per language, and is the key they are kept at.
 */
public interface LanguageModelStore extends WordKey {
    EditableModel loadModel(String code);
    boolean unload(EditableModel model);
    void clear();
    boolean isReady();
    void setStateProvider(LanguageStateProvider provider);
}
