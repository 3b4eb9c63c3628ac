/*
 * Pairs a byte array with the count of valid bytes at its start, for the loader to read tables
 * from.
 */
package com.solrefen.lm.loader;

import java.util.Arrays;

/**
 * The bytes of a language file and how many of them are valid.
 */
public final class LanguageBuffer {
    private final byte[] bytes;
    private final int count;

    public LanguageBuffer(byte[] bytes, int count) {
        this.bytes = bytes;
        this.count = count;
    }

    /** A copy of the valid bytes, so the data outlives a buffer that is lent out again. */
    public byte[] getBytes() {
        // Copies only the first count bytes; a null array gives an empty array.
        return bytes == null ? new byte[0] : Arrays.copyOf(bytes, count);
    }
}
