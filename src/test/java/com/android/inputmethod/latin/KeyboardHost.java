/*
 * Sets up LatinIME under Robolectric the way a host app would, then drives it as a user does: it
 * taps keys with synthetic touches and reads or clicks the suggestion strip. After every step it
 * idles the main looper so that work the keyboard posted runs before the next check. awaitWords
 * polls because suggestions arrive from other threads.
 */
package com.android.inputmethod.latin;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The host's part for the keyboard under Robolectric: LatinIME as a service, a screen with a text
 * field and the keyboard's input view below it, input started on the field, keys tapped by touch.
 */
public final class KeyboardHost {
    public final LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
    public final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    public final EditText field = new EditText(screen);
    /** The keyboard's input view: the suggestion strip (child 0) above the keyboard view (id 5). */
    public final LinearLayout input;

    public KeyboardHost() {
        final LinearLayout root = new LinearLayout(screen);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(field);
        final EditorInfo info = new EditorInfo();
        // Input is started on the field's own input connection, so committed text lands in field,
        // where callers read it back.
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        input = (LinearLayout) ime.onCreateInputView();
        root.addView(input);
        screen.setContentView(root);
        // Called only once the view is attached to the screen; the idle that follows runs whatever
        // this start posted.
        ime.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Capitals are typed as shift followed by the lowercase key, so a key's code must
            // equal the lowercase character's value, space included; a character with no key makes
            // tap throw.
            if (Character.isUpperCase(c)) {
                tap(Keyboard.KEYCODE_SHIFT);
            }
            tap(Character.toLowerCase(c));
        }
    }

    /** Touches the key of the code in the middle, as a finger would. */
    public void tap(int code) {
        final LatinKeyboardView view = keyboard();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // The first key whose primary code matches is used.
            if (key.codes[0] == code) {
                final long time = SystemClock.uptimeMillis();
                final float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                // A short press at the key's centre: down, then up 40 ms later at the same point.
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
                SystemClock.sleep(40);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new IllegalArgumentException("no key " + code);
    }

    /** The strip's words once they pass the check; the engine answers on its own threads. */
    public List<String> awaitWords(Predicate<List<String>> check) {
        // Waits ten seconds of wall-clock time; if the check never passes, the last strip read is
        // returned anyway, so callers assert on the result. Each pass idles the looper so results
        // posted from engine threads reach the strip, and an interrupt ends the wait early.
        final long end = System.currentTimeMillis() + 10000;
        List<String> words = words();
        while (!check.test(words) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
            words = words();
        }
        return words;
    }

    public LatinKeyboardView keyboard() {
        return (LatinKeyboardView) input.findViewById(5);
    }

    private List<String> words() {
        final List<String> words = new ArrayList<String>();
        // Child 0 of the input view is the strip, and each of its children is read as a TextView.
        final ViewGroup strip = (ViewGroup) input.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            words.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** Taps the word in the strip. */
    public void pick(String word) {
        stripView(word).performClick();
        ShadowLooper.idleMainLooper();
    }

    public void longPress(String word) {
        stripView(word).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    private View stripView(String word) {
        final ViewGroup strip = (ViewGroup) input.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            final View view = strip.getChildAt(i);
            // Matches exact text; the first matching view wins, and a word not in the strip
            // throws.
            if (word.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new IllegalArgumentException("not in the strip: " + word);
    }
}
