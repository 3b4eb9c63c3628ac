/*
 * Drives the prediction tab through the Screens helper and checks what each action does to a live
 * KeyboardHost: clearing the user model, the use_server confirmation, the statistics screen and
 * the auto-text editor. A test builds the keyboard first where it needs typed suggestions, then
 * clicks a preference by key, answers the dialog whose title it checks, and reads back the stored
 * preferences or the words the keyboard offers. Screens.dialog always reads the latest alert, so
 * each press has to follow the click that opened that dialog.
 */
package com.solrefen.android.settings.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.latin.KeyboardHost;
import com.solrefen.android.StringIds;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.prediction2.Blacklist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** The prediction tab, its statistics screen and the auto-text editor, with the keyboard started. */
@RunWith(RobolectricTestRunner.class)
public class PredictionSettingsTest {

    /**
     * The cast is needed because Screens.openTab returns the tab's activity as a plain Activity.
     * The tag has to match a tab spec registered by SettingsMain.
     */
    private static PredictionSettings openTab() {
        return (PredictionSettings) Screens.openTab("Prediction and completion");
    }

    @Test
    public void clearUserModelShowsOnlyANoticeWithDebugOff() {
        // The keyboard is started but not used, and the version name is left as it is, so debug
        // stays off. After the notice is pressed, the latest dialog is that notice, now closed,
        // which shows that no confirmation followed it.
        new KeyboardHost();
        Screens.click(openTab(), "clear_user_model");
        Screens.press(Screens.dialog(StringIds.CLEAR_MODEL_TITLE), BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void clearUserModelWithDebugOnForgetsLearnedAndBlacklistedWords() {
        Application app = RuntimeEnvironment.getApplication();
        // The test switches debug on through this version name. It is written on the package info
        // before the keyboard and the tab are created, so both of them see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0-dev";
        KeyboardHost keyboard = new KeyboardHost();
        // Typing the word three times teaches it, and the trailing "zo" makes the strip offer it.
        // awaitWords waits until its predicate holds on the offered words and returns them.
        keyboard.type("zorblax zorblax zorblax zo");
        assertTrue(keyboard.awaitWords(w -> w.contains("zorblax")).contains("zorblax"));
        // what a long press on the word in the strip does
        Blacklist.blacklist("house");

        Screens.click(openTab(), "clear_user_model");
        Screens.press(Screens.dialog(StringIds.CONFIRM_TITLE), BUTTON_POSITIVE);
        // This only checks that the cleared notice is now the latest dialog; the notice is not
        // dismissed.
        Screens.dialog(StringIds.userDataClearedTitle);
        // This turns the pending "zo" into "zor", a prefix of the learned word, so the word would
        // be offered again if the model had kept it.
        keyboard.type("r");
        assertFalse(keyboard.awaitWords(w -> !w.contains("zorblax")).contains("zorblax"));
        // The blacklisted word has to come back after the clear, which shows that blacklist
        // entries are forgotten as well.
        keyboard.type(" hou");
        assertTrue(keyboard.awaitWords(w -> w.contains("house")).contains("house"));
    }

    @Test
    public void untickingUseServerAsksAndNoTicksItAgain() {
        // The preference store is set up directly because this test creates no keyboard.
        SettingsHelper.init(RuntimeEnvironment.getApplication());
        SettingsHelper.getPreferences().edit().putBoolean("use_server", true).commit();
        PredictionSettings settings = openTab();
        Screens.click(settings, "use_server");
        // Negative keeps the box ticked: the stored value stays true even though the row was
        // clicked.
        Screens.press(Screens.dialog(StringIds.USE_SERVER_TITLE), BUTTON_NEGATIVE);
        assertTrue(SettingsHelper.getPreferences().getBoolean("use_server", false));

        Screens.click(settings, "use_server");
        // Only the positive answer commits the unticked value.
        Screens.press(Screens.dialog(StringIds.USE_SERVER_TITLE), BUTTON_POSITIVE);
        assertFalse(SettingsHelper.getPreferences().getBoolean("use_server", true));
    }

    @Test
    public void statisticsOpensTheAboutScreenWithTheServer() {
        new KeyboardHost();
        Screens.click(openTab(), "statistics");
        // The click starts the about screen by intent, and Screens.next builds it from that intent
        // after checking its class.
        AItypeAboutScreen about = Screens.next(AItypeAboutScreen.class);
        // The first child of the content view is a TextView holding the whole text. No server is
        // started, so the last line must report it as not connected.
        String text = ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.endsWith("Prediction server: Not connected"));
    }

    @Test
    public void autoTextEditorDeletesAnEntryAfterYesAndTheKeyboardStopsExpandingIt() {
        KeyboardHost keyboard = new KeyboardHost();
        // "bion" is an auto-text shortcut, so the strip offers its expansion before anything is
        // edited.
        keyboard.type("bion");
        assertTrue(keyboard.awaitWords(w -> w.contains("Believe it or not")).contains("Believe it or not"));

        Screens.click(openTab(), "auto_text_editor");
        AutoTextActivity editor = Screens.next(AutoTextActivity.class);
        // The chain goes from the content view to its first child, then to that child's first
        // child, which is the list of entry rows. In each row, child 0 holds the label and child 1
        // is the control whose click asks to delete.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int rows = list.getChildCount();
        ViewGroup row = null;
        // The loop keeps the last matching row. If no row matches, row stays null and the click
        // below throws.
        for (int i = 0; i < rows; i++) {
            if (((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString().equals("bion \u2192 Believe it or not")) {
                row = (ViewGroup) list.getChildAt(i);
            }
        }
        row.getChildAt(1).performClick();
        // Negative leaves the row count unchanged.
        Screens.press(Screens.dialog(StringIds.AUTOTEXT_DELETE_TITLE), BUTTON_NEGATIVE);
        assertEquals(rows, list.getChildCount());
        row.getChildAt(1).performClick();
        Screens.press(Screens.dialog(StringIds.AUTOTEXT_DELETE_TITLE), BUTTON_POSITIVE);
        assertEquals(rows - 1, list.getChildCount());
        // The editor's autoTextEntries map is read directly to confirm that the key is gone from
        // the data as well as from the list view.
        assertFalse(editor.autoTextEntries.containsKey("bion"));

        // The leading space ends the pending word, so "bion" is typed fresh and its expansion must
        // no longer be offered.
        keyboard.type(" bion");
        assertFalse(keyboard.awaitWords(w -> w.contains("Believe it or not")).contains("Believe it or not"));
    }
}
