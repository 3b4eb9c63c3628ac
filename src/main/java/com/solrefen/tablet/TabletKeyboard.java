package com.solrefen.tablet;

import android.content.Context;
import android.content.res.Resources;

import com.android.inputmethod.latin.LatinKeyboard;

/** SKELETON: a keyboard whose layout may come from another package. */
public final class TabletKeyboard extends LatinKeyboard {
    public TabletKeyboard(Context context, Resources resources, int xmlLayoutResId, KeyboardSpec spec, boolean tablet) {
        super(context, xmlLayoutResId, resources, spec, tablet);
    }
}
