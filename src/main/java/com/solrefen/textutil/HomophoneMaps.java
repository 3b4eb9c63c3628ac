/*
 * Fills four static word maps once, at class load, and hands them out through getters.
 */
package com.solrefen.textutil;

import java.util.HashMap;
import java.util.Map;

/**
 * English words that sound like the word meant, mostly a contraction typed without its
 * apostrophe, in four maps consulted in turn.
 */
public final class HomophoneMaps {
    private static final Map<String, String> PRIMARY = new HashMap<String, String>();
    private static final Map<String, String> SECONDARY = new HashMap<String, String>();
    private static final Map<String, String> TERTIARY = new HashMap<String, String>();
    private static final Map<String, String> QUATERNARY = new HashMap<String, String>();

    static {
        // Keys are lowercase and have no apostrophe, and HashMap lookups match exactly, so a
        // capitalised word finds nothing unless the caller lowercases it first.
        PRIMARY.put("dont", "don't");
        PRIMARY.put("cant", "can't");
        PRIMARY.put("wont", "won't");
        SECONDARY.put("im", "i'm");
        SECONDARY.put("ive", "i've");
        TERTIARY.put("youre", "you're");
        TERTIARY.put("theyre", "they're");
        QUATERNARY.put("whos", "who's");
        QUATERNARY.put("thats", "that's");
    }

    private HomophoneMaps() {
    }

    /**
     * Returns the shared mutable map itself, untyped, so a caller that adds or removes entries
     * changes what every later lookup sees.
     */
    public static Map getPrimary() {
        return PRIMARY;
    }

    public static Map getSecondary() {
        return SECONDARY;
    }

    public static Map getTertiary() {
        return TERTIARY;
    }

    public static Map getQuaternary() {
        return QUATERNARY;
    }
}
