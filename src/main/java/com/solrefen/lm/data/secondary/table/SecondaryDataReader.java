/*
 * The concrete word-pair table the loader can create; all parsing is inherited.
 */
package com.solrefen.lm.data.secondary.table;

/**
 * Reads the table of word pairs from a language file.
 */
public final class SecondaryDataReader extends SecondaryData {
    public SecondaryDataReader(byte[] bytes) {
        super(bytes);
    }
}
