package com.android.inputmethod.latin;

/**
 * Frees memory for bitmap loading: b() before decoding asks for a collection; c() after an
 * OutOfMemoryError collects again and says whether that freed memory, i.e. whether a retry makes
 * sense.
 */
public final class am {
    private static final am instance = new am();

    public static am a() { return instance; }

    public void b() {
        System.gc();
    }

    public boolean c() {
        final Runtime runtime = Runtime.getRuntime();
        final long free = runtime.freeMemory();
        System.gc();
        return runtime.freeMemory() > free;
    }
}
