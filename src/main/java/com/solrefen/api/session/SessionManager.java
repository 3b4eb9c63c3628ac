/*
 * Holds the key of the current learned-request session and undoes the server's encoding of its
 * responses. startSession sets the key from the user id; decrypt returns tagged or non-Base64 text
 * unchanged and otherwise XORs the decoded bytes with that key.
 */
package com.solrefen.api.session;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The session of learned requests. The server encodes their responses for the session's user:
 * the UTF-8 bytes XORed with the user id's bytes in turn, then Base64. A response not in that
 * encoding (a plain error) is returned as it is, for the validator to judge.
 */
public final class SessionManager {
    /**
     * Volatile, so a key set by startSession on one thread is seen by decrypt on another.
     */
    private volatile byte[] key;

    public void startSession(final String userId) {
        key = userId.getBytes(StandardCharsets.UTF_8);
    }

    public String decrypt(final String response) {
        final byte[] bytes;
        // android's Base64 skips the characters it doesn't know, so a plain error is told by its tag
        if (response.trim().startsWith("<")) {
            return response;
        }
        try {
            bytes = Base64.decode(response.trim(), Base64.DEFAULT);
        } catch (final IllegalArgumentException e) {
            // Malformed Base64, such as bad padding, makes decode throw, and the text is then
            // passed on unchanged.
            return response;
        }
        for (int i = 0; i < bytes.length; i++) {
            // The key repeats over the data; with a two-byte key, bytes 0, 1 and 2 use key bytes
            // 0, 1 and 0.
            bytes[i] ^= key[i % key.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
