package com.android.inputmethod.latin;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.solrefen.tablet.KeyboardSpec;

/** SKELETON: the view that draws a keyboard. */
public class LatinKeyboardBaseView extends KeyboardView {
    public LatinKeyboardBaseView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void refreshKeys() { invalidateAllKeys(); }
    public CharSequence getThemeName() { return ""; }
    public KeyboardSpec getKeyboardParams() { return new KeyboardSpec(); }
}
