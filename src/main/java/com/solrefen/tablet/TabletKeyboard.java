/*
 * Adds nothing to LatinKeyboard: it hands every argument to the superclass constructor, with the
 * resources placed after the layout id.
 */
package com.solrefen.tablet;

import android.content.Context;
import android.content.res.Resources;

import com.android.inputmethod.latin.LatinKeyboard;

/** A keyboard whose layout may come from another package's resources (an enhancement pack). */
public final class TabletKeyboard extends LatinKeyboard {
    public TabletKeyboard(Context context, Resources resources, int xmlLayoutResId, KeyboardSpec spec, boolean tablet) {
        super(context, xmlLayoutResId, resources, spec, tablet);
    }
}
