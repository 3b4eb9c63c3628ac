package com.android.inputmethod.latin;

import android.content.Context;
import android.util.AttributeSet;

/** SKELETON: the keyboard view of the input method. */
public class LatinKeyboardView extends LatinKeyboardBaseView {
    public LatinKeyboardView(Context context, AttributeSet attrs) { super(context, attrs); }
}
