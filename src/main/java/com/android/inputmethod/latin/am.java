package com.android.inputmethod.latin;

/** SKELETON: frees memory for bitmap loading. */
public final class am {
    private static final am instance = new am();
    public static am a() { return instance; }
    public void b() { }
    public boolean c() { return false; }
}
