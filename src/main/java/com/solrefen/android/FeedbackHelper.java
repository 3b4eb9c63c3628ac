package com.solrefen.android;

import android.content.Context;

/** SKELETON */
public final class FeedbackHelper {
    public static void send(Context context) { }
}
