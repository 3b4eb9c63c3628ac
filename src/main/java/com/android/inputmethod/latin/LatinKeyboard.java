package com.android.inputmethod.latin;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;

import com.solrefen.tablet.KeyboardSpec;

/** SKELETON: a keyboard layout. */
public class LatinKeyboard extends Keyboard {
    public LatinKeyboard(Context context, int xmlLayoutResId, Resources resources, KeyboardSpec spec, boolean tablet) {
        super(context, xmlLayoutResId);
    }
    public void applyKeyHeight(int height) { }
    public void scaleKeys(double factor, int keyHeight, int gap) { }
    @Override
    public int getKeyHeight() { return super.getKeyHeight(); }
}
