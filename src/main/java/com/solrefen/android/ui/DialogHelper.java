package com.solrefen.android.ui;

import android.content.Context;
import android.content.DialogInterface;

/** SKELETON */
public final class DialogHelper {
    public static void show(Context context, DialogInterface.OnClickListener listener, int title, int message, DialogButton buttons) { throw new UnsupportedOperationException("not yet implemented"); }
}
