package com.solrefen.c.d.language;

import com.solrefen.model.EditableModel;
import com.solrefen.model.editing.WordKey;

/** SKELETON: keeps the user language models. */
public interface LanguageModelStore extends WordKey {
    EditableModel loadModel(String code);
    boolean unload(EditableModel model);
    void clear();
    boolean isReady();
    void setStateProvider(LanguageStateProvider provider);
}
