package com.solrefen.engine.model.language;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientLogger;
import com.solrefen.c.d.language.LanguageModelStore;
import com.solrefen.c.d.language.LanguageStateProvider;
import com.solrefen.model.EditableModel;

/** SKELETON: loads and saves user models through the environment. */
public final class LanguageModelLoader implements LanguageModelStore {
    public LanguageModelLoader(LanguageCache cache, ClientEnvironment config, ClientLogger logger) { }
    public EditableModel loadModel(String code) { throw new UnsupportedOperationException("not yet implemented"); }
    public boolean unload(EditableModel model) { throw new UnsupportedOperationException("not yet implemented"); }
    public void clear() { throw new UnsupportedOperationException("not yet implemented"); }
    public boolean isReady() { throw new UnsupportedOperationException("not yet implemented"); }
    public void setStateProvider(LanguageStateProvider provider) { throw new UnsupportedOperationException("not yet implemented"); }
}
