/*
 * One shared instance with no state; both methods call System.gc, which is only a request. The
 * check compares free heap before and after, so a collection that did not run or freed nothing
 * reports false.
 */
package com.android.inputmethod.latin;

/**
 * Frees memory for bitmap loading: collect() before decoding asks for a collection;
 * collectAndCheckFreed() after an OutOfMemoryError collects again and says whether that freed
 * memory, i.e. whether a retry makes sense.
 */
public final class MemoryReclaimer {
    private static final MemoryReclaimer instance = new MemoryReclaimer();

    public static MemoryReclaimer getInstance() { return instance; }

    public void collect() {
        System.gc();
    }

    public boolean collectAndCheckFreed() {
        final Runtime runtime = Runtime.getRuntime();
        final long free = runtime.freeMemory();
        System.gc();
        return runtime.freeMemory() > free;
    }
}
