/*
 * Registers itself as its own key listener and forwards each key, press, release, text and swipe
 * to the SelectionCallback the service sets; without a callback the events are dropped.
 * onTouchEvent records the touch position so onKey can pass it along, and a size change reports
 * the spec of the keyboard shown.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solrefen.android.keyboard.listener.SelectionCallback;
import com.solrefen.tablet.KeyboardSpec;

/**
 * The view that draws a keyboard in a theme and hands its key events, with the touch position,
 * to a SelectionCallback.
 */
public class LatinKeyboardBaseView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private SelectionCallback callback;
    private CharSequence themeName = "";
    private int lastX;
    private int lastY;

    public LatinKeyboardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyboardActionListener(this);
    }

    public void setSelectionCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public void refreshKeys() {
        invalidateAllKeys();
    }

    public void setThemeName(CharSequence name) {
        themeName = name;
    }

    public CharSequence getThemeName() {
        return themeName;
    }

    /** The width and key height of the keyboard shown, for a keyboard that replaces it. */
    public KeyboardSpec getKeyboardParams() {
        final KeyboardSpec spec = new KeyboardSpec();
        final Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            spec.width = keyboard.getMinWidth();
            // The width is the keyboard's minimum width. A keyboard that is not a LatinKeyboard
            // reports key height 0, which LatinKeyboard's constructor treats as keeping its layout
            // height.
            spec.keyHeight = keyboard instanceof LatinKeyboard ? ((LatinKeyboard) keyboard).getKeyHeight() : 0;
        }
        return spec;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the parent handles the event, so a key reported during that handling
        // carries these coordinates.
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_CANCEL && callback != null) {
            callback.onCancel();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) {
            callback.onKeyboardSpecChanged(getKeyboardParams());
        }
    }

    @Override
    public void onPress(int primaryCode) {
        if (callback != null) callback.onPress(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
        // The shift state is read at the moment of release.
        if (callback != null) callback.onRelease(primaryCode, isShifted());
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (callback != null) callback.onKey(primaryCode, keyCodes, lastX, lastY);
    }

    @Override
    public void onText(CharSequence text) {
        if (callback != null) callback.onText(text);
    }

    @Override
    public void swipeLeft() {
        if (callback != null) callback.swipeLeft();
    }

    @Override
    public void swipeRight() {
        if (callback != null) callback.swipeRight();
    }

    @Override
    public void swipeDown() {
        if (callback != null) callback.swipeDown();
    }

    @Override
    public void swipeUp() {
        if (callback != null) callback.swipeUp();
    }
}
