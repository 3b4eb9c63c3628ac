/*
 * Maps language codes to loaded user models. Every method holds the object's lock, so loading,
 * unloading and clearing can come from different threads.
 */
package com.solrefen.engine.model.language;

import com.solrefen.model.EditableModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The user models loaded so far, by language code.
 */
public final class LanguageCache {
    private final Map<String, EditableModel> models = new HashMap<String, EditableModel>();

    public synchronized EditableModel get(String code) {
        return models.get(code);
    }

    public synchronized void put(String code, EditableModel model) {
        models.put(code, model);
    }

    public synchronized void remove(EditableModel model) {
        // Removes by value through the map's values view, dropping one entry that holds this
        // model, whatever its code.
        models.values().remove(model);
    }

    public synchronized void clear() {
        models.clear();
    }
}
