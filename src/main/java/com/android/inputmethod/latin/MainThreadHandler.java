/*
 * Messages posted to it always run on the main looper, and subclasses reach the object they serve
 * through owner.
 */
package com.android.inputmethod.latin;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread that keeps its owner. */
public class MainThreadHandler extends Handler {
    protected final Object owner;

    public MainThreadHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }
}
