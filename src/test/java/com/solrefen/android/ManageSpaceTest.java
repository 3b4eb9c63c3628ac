/*
 * Opens the ManageSpace activity under Robolectric and works it through preference clicks and
 * dialogs via the helpers in Screens. It checks that clearing space wipes stored settings and
 * files in the app's files folder. It also checks that resetting the user model asks for
 * confirmation only once a prediction listener is registered.
 */
package com.solrefen.android;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solrefen.android.settings.ui.Screens.click;
import static com.solrefen.android.settings.ui.Screens.dialog;
import static com.solrefen.android.settings.ui.Screens.press;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.inputmethod.latin.LatinIME;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.ClientServices;
import com.solrefen.api.prediction2.Blacklist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** The manage-space screen that the system's application settings open. */
@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {

    @Test
    public void clearSpaceRemovesStoredSettingsAndFiles() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        SettingsHelper.setValue("some_setting", "x");
        File file = new File(app.getFilesDir(), "autotext");
        // createNewFile must succeed, so the file did not exist before, and its absence later
        // comes from the clear.
        assertTrue(file.createNewFile());

        click(Robolectric.buildActivity(ManageSpace.class).setup().get(), "clear_space");
        // The done dialog is checked before the stores, so the clear has reported completion
        // first.
        dialog(StringIds.clearSpaceDoneTitle);
        assertTrue(SettingsHelper.getPreferences().getAll().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void resetConfirmsOnlyWhenPredictionIsAvailable() {
        // With no listener registered, the reset click must bring up the unavailable dialog and no
        // confirmation.
        ClientServices.setPredictionListener(null);
        ManageSpace screen = Robolectric.buildActivity(ManageSpace.class).setup().get();
        click(screen, "reset_user_model");
        press(dialog(StringIds.predictionUnavailableTitle), BUTTON_POSITIVE);

        // The service is created before the second click, and from then on reset must ask for
        // confirmation.
        Robolectric.buildService(LatinIME.class).create();
        Blacklist.blacklist("house");
        click(screen, "reset_user_model");
        // Negative leaves the blacklist alone, and clicking reset again must show the confirmation
        // again.
        press(dialog(StringIds.resetConfirmTitle), BUTTON_NEGATIVE);
        dialog(StringIds.resetConfirmTitle);
        click(screen, "reset_user_model");
        press(dialog(StringIds.resetConfirmTitle), BUTTON_POSITIVE);
        dialog(StringIds.resetDoneTitle);
        // After a confirmed reset and its done dialog, the blacklisted word is gone too.
        assertFalse(Blacklist.isBlacklisted("house"));
    }
}
