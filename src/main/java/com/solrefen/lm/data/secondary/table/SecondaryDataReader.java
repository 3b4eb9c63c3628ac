package com.solrefen.lm.data.secondary.table;

/** SKELETON */
public final class SecondaryDataReader extends SecondaryData {
    public SecondaryDataReader(byte[] bytes) { }
}
