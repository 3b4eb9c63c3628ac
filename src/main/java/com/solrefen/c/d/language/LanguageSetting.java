package com.solrefen.c.d.language;

/** SKELETON: a user language. */
public final class LanguageSetting {
    public LanguageSetting(String code) { }
    public String getCode() { throw new UnsupportedOperationException("not yet implemented"); }
}
