/*
 * Exercises emoji support in three areas. Smiley text must become ImageSpans in a feedback dialog,
 * in an auto-text list and in an EmojiEditText. The smiley key must open the saved keyboard of an
 * installed emoji pack, and swipes must move through that pack's keyboards. The pack's tier,
 * drawables and keyboards array must decide what EmojiKeyboardManager offers. SmileySpanner is
 * reset before each test, and packs come from EmojiPack, which removes any earlier one. The static
 * isEnabled is read only after a new EmojiKeyboardManager is built for the current pack.
 */
package com.solrefen.android.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.latin.KeyboardHost;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LatinKeyboardView;
import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.settings.ui.AutoTextActivity;
import com.solrefen.android.tablet.p.R;
import com.solrefen.android.ui.installation.AItypeMainWindow;
import com.solrefen.engine.autotext.AutotextStore;
import com.solrefen.tablet.TabletKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SettingsHelper.init(app);
        SmileySpanner.reset();
    }

    /**
     * A smiley typed into the feedback dialog or stored in an auto-text entry shows as its image;
     * an emoji field keeps the maximum length its layout sets.
     */
    @Test
    public void smileysInFeedbackAndAutoTextBecomeImageSpans() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.OtherIme");
        Robolectric.buildActivity(AItypeMainWindow.class).setup().get().findViewById(R.id.feedback_button).performClick();
        final EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The text arrives through an input connection, as a keyboard would send it; ":)" occupies
        // offsets 3 to 5 of "hi :)".
        input.onCreateInputConnection(new EditorInfo()).commitText("hi :)", 1);
        assertSpanOver(input.getText(), 3, 5);

        final HashMap entries = new HashMap();
        entries.put("hi", "hello :)");
        // The store is installed before saving, and the activity is built afterwards, so its list
        // shows the saved entry.
        AutotextStore.install(null, new ClientInfo(app.getContentResolver(), app));
        AutotextStore.save(entries);
        final ViewGroup content = Robolectric.buildActivity(AutoTextActivity.class).setup().get()
                .findViewById(android.R.id.content);
        final ViewGroup list = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The first row's first child holds the entry's text, and that text must be Spanned.
        final Spanned row = (Spanned) ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText();
        // EmojiTextView spans its text again when attached, so the row holds the image span twice
        assertEquals(11, row.getSpanStart(spans(row)[0]));

        // With maxLength 5, appending "hi :) there" keeps "hi :)", and the smiley inside it still
        // gets exactly one span.
        final EmojiEditText limited = new EmojiEditText(app,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, "5").build());
        limited.append("hi :) there");
        assertEquals("hi :)", limited.getText().toString());
        assertSpanOver(limited.getText(), 3, 5);
    }

    /**
     * The smiley key opens the saved pack keyboard; swipes move through smilies, unicodes,
     * symbols, transportation, bell, flowers and back, and the choice is saved.
     */
    @Test
    public void smileyKeyOpensSavedPackKeyboard() throws Exception {
        EmojiPack.install(2, true, true);
        // a name read back from storage is another String than SmileyKeyboardNames' own
        SettingsHelper.setCurrentSmileyKeyboard(new StringBuilder("kbd_unicodes_g").toString());
        final KeyboardHost host = new KeyboardHost();
        assertTrue(EmojiKeyboardManager.isEnabled());

        // Tapping -150 must show the saved keyboard, recognised by its first key, which EmojiPack
        // gives the keyboard's own code.
        host.tap(-150);
        assertEquals(-5507, shownCode(host));
        final List<Integer> expected = new ArrayList<Integer>();
        // Each pair is walked upward in steps of 1, so {-5507, -5501} yields -5507 to -5501, seven
        // codes; the six pairs give 40 codes.
        final int[][] groups = {{-5507, -5501}, {-5308, -5301}, {-5404, -5401}, {-5009, -5001}, {-5105, -5101}, {-5207, -5201}};
        for (int[] group : groups) {
            for (int code = group[0]; code <= group[1]; code++) {
                expected.add(code);
            }
        }
        final List<Integer> next = new ArrayList<Integer>();
        final List<Integer> previous = new ArrayList<Integer>();
        // As many right swipes as there are keyboards visit each one once and wrap back to -5507;
        // the left swipes then walk the same ring backwards.
        for (int i = 0; i < expected.size(); i++) {
            host.ime.swipeRight();
            next.add(shownCode(host));
        }
        for (int i = 0; i < expected.size(); i++) {
            host.ime.swipeLeft();
            previous.add(shownCode(host));
        }
        // Reversed, the left swipes must match the list from its start, since the 40th left swipe
        // lands back on -5507.
        Collections.reverse(previous);
        assertEquals(expected, previous);
        // The right swipes start one past -5507 and end on it, so the expected list is rotated by
        // moving its first code to the end.
        expected.add(expected.remove(0));
        assertEquals(expected, next);
        // One more left swipe from -5507 wraps to the last keyboard in the list, and its name must
        // be the one saved.
        host.ime.swipeLeft();
        assertEquals("kbd_smilies_a", SettingsHelper.getCurrentSmileyKeyboard(null));

        final EmojiTextView view = new EmojiTextView(app);
        view.setText("\u263A :)");
        // Both the escaped character and ":)" become spans, two in all.
        assertEquals(2, spans(view.getText()).length);
    }

    /** Tier, drawables, keyboards array and removal of the pack decide what the manager offers. */
    @Test
    public void packDecidesWhatIsOffered() throws Exception {
        EmojiPack.install(1, true, true);
        final LatinIME ime = Robolectric.buildService(LatinIME.class).get();
        final LatinKeyboardView view = new LatinKeyboardView(app, null);
        final EmojiKeyboardManager manager = new EmojiKeyboardManager(app);
        assertTrue(EmojiKeyboardManager.isEnabled());
        // At tier 1, -5308 is offered but -5200 is not, and createKeyboard for -5308 yields a
        // keyboard whose first key carries -5308.
        assertTrue(manager.hasKeyboard(-5308));
        assertFalse(manager.hasKeyboard(-5200));
        assertEquals(-5308, firstCode(manager.createKeyboard(app, view, -5308)));
        // The offered code itself is not a keyboard change, but -5307 and the smiley code -150
        // tapped earlier are.
        assertFalse(manager.isKeyboardChange(-5308));
        assertTrue(manager.isKeyboardChange(-5307));
        assertTrue(manager.isKeyboardChange(-150));
        // At tier 1 there is no next or previous keyboard for this view.
        assertNull(manager.nextKeyboard(ime, view));
        assertNull(manager.previousKeyboard(ime, view));

        // Each broken variant installs under its own name, and a new manager is built before
        // isEnabled is read.
        EmojiPack.install(2, false, true);
        new EmojiKeyboardManager(app);
        assertFalse("no emoji drawables", EmojiKeyboardManager.isEnabled());
        EmojiPack.install(2, true, false);
        new EmojiKeyboardManager(app);
        assertFalse("no keyboards array", EmojiKeyboardManager.isEnabled());

        EmojiPack.install(2, true, true);
        new EmojiKeyboardManager(app);
        // Removing the pack after a working install disables the manager. applyEmojiSpans then
        // returns the very instance it was given, and getEmojiDrawables returns null.
        EmojiPack.remove();
        new EmojiKeyboardManager(app);
        assertFalse(EmojiKeyboardManager.isEnabled());
        final CharSequence text = "\u263A";
        assertSame(text, EmojiKeyboardManager.applyEmojiSpans(text));
        assertNull(EmojiKeyboardManager.getEmojiDrawables("\u263A"));
    }

    /**
     * Code of the first key on the keyboard the host shows; each pack keyboard's single key
     * carries that keyboard's code.
     */
    private static int shownCode(KeyboardHost host) {
        return host.keyboard().getKeyboard().getKeys().get(0).codes[0];
    }

    private static int firstCode(TabletKeyboard keyboard) {
        return keyboard.getKeys().get(0).codes[0];
    }

    private static ImageSpan[] spans(CharSequence text) {
        // Text that is not Spanned gives an empty array rather than a failed cast.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
    }

    /**
     * Requires exactly one span, with the given start and end.
     */
    private static void assertSpanOver(CharSequence text, int start, int end) {
        final ImageSpan[] spans = spans(text);
        assertEquals(1, spans.length);
        assertEquals(start, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(end, ((Spanned) text).getSpanEnd(spans[0]));
    }
}
