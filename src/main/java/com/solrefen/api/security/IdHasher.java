/*
 * Hashes ids with HMAC-SHA256 using the UTF-8 bytes of the key and returns lowercase hex; a null
 * or empty key makes hash throw before any work.
 */
package com.solrefen.api.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Hashes the unique id (HMAC-SHA256 under the key, in hex); without a key it throws. */
public final class IdHasher {
    private final String key;

    public IdHasher(final String key) {
        this.key = key;
    }

    public String hash(final String id) throws Exception {
        if (key == null || key.length() == 0) {
            throw new IllegalStateException("No hash key");
        }
        // A new Mac is made on every call, so no Mac is shared between calls or threads.
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        final StringBuilder hex = new StringBuilder();
        // The 32-byte digest becomes 64 hex characters; %02x prints a negative byte as two digits,
        // e.g. -1 as ff. A null id throws NullPointerException.
        for (final byte b : mac.doFinal(id.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
