/*
 * Static helpers that the settings tests share to open a SettingsMain tab, click a preference row,
 * build the next started activity and answer an alert dialog. openTab builds SettingsMain with a
 * select_tab extra, then builds the activity behind the selected tab. click and press stand in for
 * touches, and press drains the main looper so the dialog's handlers run before the caller
 * asserts. dialog and next both assert before they return, so a wrong title or class fails at the
 * step that caused it.
 */
package com.solrefen.android.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opens the settings screens as the program does, clicks their preferences and dialogs. */
public final class Screens {
    private Screens() {
    }

    static Activity openTab(String tab) {
        // The select_tab extra carries the tag of the tab that SettingsMain should select when it
        // is created.
        return openTab(new Intent(RuntimeEnvironment.getApplication(), SettingsMain.class).putExtra("select_tab", tab));
    }

    /**
     * SettingsMain opened by this intent; returns its current tab's activity. Robolectric's TabHost
     * only records the tabs, so the activity is started here from the tab's content intent.
     */
    @SuppressWarnings("unchecked")
    static Activity openTab(Intent intent) {
        SettingsMain main = Robolectric.buildActivity(SettingsMain.class, intent).setup().get();
        // The content intent of the current tab spec names the class to build, and the intent is
        // passed on with its extras.
        Intent content = shadowOf(shadowOf((TabHost) main.findViewById(android.R.id.tabhost))
                .getCurrentTabSpec()).getContentAsIntent();
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(content.getComponent().getClassName()),
                    content).setup().get();
        } catch (ClassNotFoundException e) {
            // A content class that cannot be loaded fails the test at this point instead of being
            // declared as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Clicks the row of the preference with this key, as a touch would. */
    public static void click(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are compared by identity with the Preference object found by key, so only the
            // exact object held by the list adapter matches.
            if (list.getItemAtPosition(i) == activity.findPreference(key)) {
                // A null view, with the position used as the id, is enough for the list to
                // dispatch to its item click listener as a tap would.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // This is reached when no row holds the preference, for example when the key is
        // misspelled.
        throw new AssertionError("no preference " + key);
    }

    /** The activity that the last start asked for, built and set up. */
    static <T extends Activity> T next(Class<T> type) {
        // This takes the next recorded start and removes it, so a second call returns the start
        // after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The dialog shown last, after checking its title. */
    public static AlertDialog dialog(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The string resolved from the resource id is compared with the title that the shadow
        // recorded.
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle());
        return dialog;
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button click posts the dismiss and the listeners, and idling the main looper runs
        // them before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
