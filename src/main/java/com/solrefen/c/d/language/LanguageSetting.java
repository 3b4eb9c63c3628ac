/*
 * A serializable language setting with value equality on its code, which is also its string form.
 */
package com.solrefen.c.d.language;

import java.io.Serializable;

/**
 * A user language, named by its code; equal when the codes are.
 */
public final class LanguageSetting implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String code;

    public LanguageSetting(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        // Codes are compared exactly, case included; a null code makes equals and hashCode throw
        // NullPointerException.
        return o instanceof LanguageSetting && ((LanguageSetting) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
