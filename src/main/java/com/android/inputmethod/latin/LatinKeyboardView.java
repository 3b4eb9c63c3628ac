/*
 * Adds no behaviour of its own; the service casts the theme view's keyboard child to this type.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.util.AttributeSet;

/** The keyboard view of the input method (child 1, id 5, of a theme view). */
public class LatinKeyboardView extends LatinKeyboardBaseView {
    public LatinKeyboardView(Context context, AttributeSet attrs) { super(context, attrs); }
}
