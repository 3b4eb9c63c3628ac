package com.android.inputmethod.latin;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread that keeps its owner. */
public class bi extends Handler {
    protected final Object owner;

    public bi(Object owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }
}
