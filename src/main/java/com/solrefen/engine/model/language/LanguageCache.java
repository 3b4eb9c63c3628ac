package com.solrefen.engine.model.language;

/** SKELETON: loaded user models by language. */
public final class LanguageCache {
}
