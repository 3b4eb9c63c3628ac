/*
 * Builds one static map from misspelling to intended word at class load, and getInstance returns
 * that same mutable map to every caller.
 */
package com.solrefen.textutil;

import java.util.HashMap;
import java.util.Map;

/**
 * Common English misspellings found in the language model, mapped to the intended words.
 */
public final class MisspellingMap {
    private static final Map<String, String> MAP = new HashMap<String, String>();

    static {
        // Keys are exact lowercase forms, so other casings are not found.
        MAP.put("teh", "the");
        MAP.put("adn", "and");
        MAP.put("wich", "which");
        MAP.put("becuase", "because");
        MAP.put("recieve", "receive");
        MAP.put("definately", "definitely");
    }

    private MisspellingMap() {
    }

    public static Map getInstance() {
        return MAP;
    }
}
