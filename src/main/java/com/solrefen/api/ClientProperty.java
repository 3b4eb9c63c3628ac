/*
 * Names each stored client setting and the preference key it is saved under; the key, not the
 * constant name, is what reaches storage.
 */
package com.solrefen.api;

/**
 * Settings the client keeps through its environment; each key is the name of the stored
 * preference.
 */
public enum ClientProperty {
    UNIQUE_ID("UNIQUE_ID"),
    CURRENT_SERVER("CURRENT_SERVER"),
    CURRENT_SERVER_NAME("CURRENT_SERVER_NAME"),
    /**
     * The key differs from the constant name, so renaming the constant keeps stored values but
     * changing the key loses them.
     */
    SERVER_LIST_XML("SERVER_XML"),
    CURRENT_AITYPE_VERSION("AITYPE_VERSION"),
    /** A server URL that replaces server selection when set. */
    FIXED_SERVER_URL("fixed_server_url"),
    /** Key for hashing the unique id of learned requests. */
    HASH_KEY("hash_key"),
    /** Whether server predictions join the suggestions. */
    USE_SERVER("use_server");

    private final String key;

    ClientProperty(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
