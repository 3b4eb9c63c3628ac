package com.solrefen.textutil;

import java.util.Map;

/** SKELETON */
public final class MisspellingMap {
    public static Map getInstance() { throw new UnsupportedOperationException("not yet implemented"); }
}
