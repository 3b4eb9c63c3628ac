package com.solrefen.android.settings.ui;

import com.solrefen.android.keyboard.listener.SelectionCallback;
import com.solrefen.tablet.KeyboardSpec;

/**
 * Every keyboard callback, including presses and cancels, just refreshes the font preview. All
 * arguments are ignored.
 */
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
    public final void onText(CharSequence string) {
        screen.refreshPreview();
    }

    @Override
    public final void onRelease(int position, boolean state) {
        screen.refreshPreview();
    }

    @Override
    public final void onPress(int state) {
        screen.refreshPreview();
    }

    @Override
    public final void onKeyboardSpecChanged(KeyboardSpec spec) {
        screen.refreshPreview();
    }

    @Override
    public final void onKey(int first, int[] last, int count, int index) {
        screen.refreshPreview();
    }

    @Override
    public final void onCancel() {
        screen.refreshPreview();
    }
}
