package com.solrefen.lm.loader;

/** SKELETON: bytes of a language file and how many of them are valid. */
public final class LanguageBuffer {
    public LanguageBuffer(byte[] bytes, int count) { }
}
