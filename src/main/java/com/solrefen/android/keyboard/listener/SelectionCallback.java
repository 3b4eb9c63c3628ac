/*
 * One interface receives every input a keyboard view reports: four swipes, committed text, key
 * press, release and key events with codes and touch coordinates, cancellation and keyboard spec
 * changes.
 */
package com.solrefen.android.keyboard.listener;

import com.solrefen.tablet.KeyboardSpec;

/** Callbacks of a keyboard view: its key events, swipes and size changes. */
public interface SelectionCallback {
    void swipeUp();
    void swipeDown();
    void swipeRight();
    void swipeLeft();
    void onText(CharSequence text);
    void onRelease(int primaryCode, boolean shifted);
    void onPress(int primaryCode);
    void onKeyboardSpecChanged(KeyboardSpec spec);
    void onKey(int primaryCode, int[] keyCodes, int x, int y);
    void onCancel();
}
