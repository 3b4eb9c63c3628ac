/*
 * Checks that the main window's settings action opens SettingsMain with its four tab tags. It also
 * checks that each button of the settings dialog shown from the keyboard closes the dialog and
 * opens its tab, or, for the close button, the feedback dialog. These tab tags are the ones that
 * the other settings tests pass to Screens.openTab, so they have to stay in step.
 */
package com.solrefen.android.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TabHost;

import com.android.inputmethod.latin.KeyboardHost;
import com.solrefen.android.ViewIds;
import com.solrefen.android.tablet.p.R;
import com.solrefen.android.ui.installation.AItypeMainWindow;
import com.solrefen.android.ui.installation.LanguageSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings host with its four tabs and the quick settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainTest {

    @Test
    public void mainWindowsSettingsButtonOpensTheFourTabs() {
        AItypeMainWindow window = Robolectric.buildActivity(AItypeMainWindow.class).create().get();
        window.openSettings(null);
        // The intent that the window started is replayed to build SettingsMain, so any extras it
        // carries take effect.
        SettingsMain main = Robolectric.buildActivity(SettingsMain.class,
                shadowOf(window).getNextStartedActivity()).setup().get();
        for (String tag : new String[] {"Prediction and completion", "Appearance and sound", "Fun Factory", "Languages"}) {
            assertNotNull(tag, shadowOf((TabHost) main.findViewById(android.R.id.tabhost)).getSpecByTag(tag));
        }
    }

    /** The keyboard's settings key opens the dialog over the keyboard's window. */
    @Test
    public void dialogButtonsOpenTheirTabsAndCloseOpensFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardHost host = new KeyboardHost();
        int[] buttons = {ViewIds.predictionButton, ViewIds.appearanceButton, ViewIds.funFactoryButton,
                ViewIds.languagesButton, ViewIds.closeButton};
        // There are four classes for five buttons. The last button, close, opens no tab, and the
        // index check below skips it.
        Class<?>[] tabs = {PredictionSettings.class, AppearenceSettings.class, FunFactorySettings.class,
                LanguageSelectionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each round taps the keyboard to show a fresh dialog, because the button in the
            // previous round closed the last one.
            host.tap(-100);
            SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
            // The dialog must carry the keyboard view's window token so that it is shown over the
            // keyboard.
            assertSame(host.keyboard().getWindowToken(), dialog.getWindow().getAttributes().token);
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            if (i < tabs.length) {
                // The started SettingsMain is resolved to the activity of its selected tab, and
                // that activity's class is compared.
                assertEquals(tabs[i], Screens.openTab(shadowOf(app).getNextStartedActivity()).getClass());
            }
        }
        // After the loop, the latest dialog must be the feedback dialog that the close button
        // opened.
        Screens.dialog(R.string.setup_feedback_title);
    }
}
