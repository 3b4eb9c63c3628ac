/*
 * Sends every event from the font screen's preview keyboard to one action: refreshing that
 * screen's preview. This covers presses, releases, keys, text, swipes, cancel and spec changes. No
 * event argument is read, so the preview is redrawn the same way whatever happened.
 */
package com.solrefen.android.settings.ui;

import com.solrefen.android.keyboard.listener.SelectionCallback;
import com.solrefen.tablet.KeyboardSpec;

final class FontSelectionListener implements SelectionCallback {
    final FontSelectionScreen screen;

    FontSelectionListener(FontSelectionScreen fontSelectionScreen) {
        screen = fontSelectionScreen;
    }

    @Override
    public final void swipeUp() {
        screen.refreshPreview();
    }

    @Override
    public final void swipeDown() {
        screen.refreshPreview();
    }

    @Override
    public final void swipeRight() {
        screen.refreshPreview();
    }

    @Override
    public final void swipeLeft() {
        screen.refreshPreview();
    }

    @Override
    public final void onText(CharSequence text) {
        screen.refreshPreview();
    }

    @Override
    public final void onRelease(int primaryCode, boolean shifted) {
        screen.refreshPreview();
    }

    @Override
    public final void onPress(int primaryCode) {
        screen.refreshPreview();
    }

    @Override
    public final void onKeyboardSpecChanged(KeyboardSpec spec) {
        // A new keyboard spec gets the same plain refresh as a key event.
        screen.refreshPreview();
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes, int x, int y) {
        // The coordinates and the alternate key codes are ignored; only the fact that a key fired
        // matters.
        screen.refreshPreview();
    }

    @Override
    public final void onCancel() {
        screen.refreshPreview();
    }
}
