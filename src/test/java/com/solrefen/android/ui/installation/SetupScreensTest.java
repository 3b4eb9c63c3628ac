/*
 * Walks the setup flow from the launcher's main window: its buttons, the auto-text and feedback
 * actions, the activation wizard's pages, the reminder notification and the language list. setUp
 * makes another input method the default, so every test starts with this keyboard not selected.
 * enableKeyboard and setDefaultKeyboard then move the wizard between states, and the wizard reads
 * that state again each time it is given window focus. Timed behaviour is driven by idling the
 * main looper for a number of seconds, and one test talks to a local prediction server replacement
 * and polls until its request arrives.
 */
package com.solrefen.android.ui.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.android.StringIds;
import com.solrefen.android.ViewIds;
import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.settings.ui.AutoTextActivity;
import com.solrefen.android.settings.ui.SettingsMain;
import com.solrefen.android.tablet.p.R;
import com.solrefen.android.ui.AItypeDialog;
import com.solrefen.api.ClientServices;
import com.solrefen.stubs.PredictionServerReplacement;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

/** Main window, activation wizard and language list, from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    /**
     * This is the default input method id for this keyboard: the package, a slash, then the
     * service class.
     */
    private static final String THIS_IME = "com.solrefen.android.tablet.p/com.android.inputmethod.latin.LatinIME";

    private Application app;

    /** A picker that cannot be shown. */
    @Implements(InputMethodManager.class)
    public static class ShadowFailingPicker extends ShadowInputMethodManager {
        @Implementation
        protected void showInputMethodPicker() {
            throw new IllegalStateException("no picker");
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        // With another input method as the default, the main window opens the wizard when it
        // starts.
        setDefaultKeyboard("com.example.other/.OtherIme");
    }

    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private void enableKeyboard() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This replaces the enabled list with a single entry for this keyboard. It does not make
        // the keyboard the default.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                app.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Keyvane", null)));
    }

    private static void idle(int seconds) {
        // This advances the main looper's clock and runs the tasks due by then. idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void resetLogger() throws Exception {
        // The static config is cleared by reflection, so the next action sees client services as
        // not yet initialised.
        Field config = ClientServices.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    private static AItypeMainWindow click(AItypeMainWindow window, int id) {
        window.findViewById(id).performClick();
        return window;
    }

    private ActivityController<ActivationWizard> wizard() {
        // setup runs create, start and resume. Focus is sent separately because the wizard reads
        // the keyboard state when it gets focus.
        ActivityController<ActivationWizard> c = Robolectric.buildActivity(ActivationWizard.class).setup();
        c.windowFocusChanged(true);
        return c;
    }

    private static int page(ActivationWizard w) {
        // The id of the animator's shown child names the current page.
        return w.getAnimator().getCurrentView().getId();
    }

    private List<Notification> notifications() {
        // This returns every notification that has been posted and not cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void mainWindowOpensWithButtonsAndStartsTheWizard() {
        AItypeMainWindow window = Robolectric.buildActivity(AItypeMainWindow.class).setup().get();
        assertEquals("Send feedback", ((Button) window.findViewById(R.id.feedback_button)).getText().toString());
        // Because another keyboard is the default, the window opens the wizard at once. That start
        // is consumed here, so the reads that follow see the button starts.
        assertEquals(ActivationWizard.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());

        click(window, R.id.language_selection_button);
        assertEquals(LanguageSelectionActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        click(window, R.id.settings_button);
        assertEquals(SettingsMain.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        click(window, R.id.help_button);
        Intent help = shadowOf(window).getNextStartedActivity();
        assertEquals(AItypeDialog.class.getName(), help.getComponent().getClassName());
        // The help intent is built into an AItypeDialog to check the title it shows.
        AItypeDialog dialog = Robolectric.buildActivity(AItypeDialog.class, help).setup().get();
        assertEquals("Help", dialog.getTitle().toString());

        // Once the keyboard is the default, resuming no longer opens the wizard.
        setDefaultKeyboard(THIS_IME);
        Robolectric.buildActivity(AItypeMainWindow.class).setup();
        // A null here means the new window started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void autoTextButtonExplainsUntilLoggerIsEnabled() throws Exception {
        // With the config cleared, the auto-text button shows an explanation instead of opening
        // the editor.
        resetLogger();
        AItypeMainWindow window = click(Robolectric.buildActivity(AItypeMainWindow.class).setup().get(), R.id.autotext_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.AUTOTEXT_DIALOG_TITLE), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs the dismiss that the click posted.
        idle(0);
        assertFalse(dialog.isShowing());

        // Once ClientServices is initialised, the same button starts AutoTextActivity.
        ClientServices.init(new ClientInfo(app.getContentResolver(), app), new ClientInfo(app.getContentResolver(), app), null);
        // Starts recorded so far are dropped, so the next read is the editor's start.
        shadowOf(window).clearNextStartedActivities();
        click(window, R.id.autotext_button);
        assertEquals(AutoTextActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackReachesTheServerReplacement() throws Exception {
        PredictionServerReplacement server = new PredictionServerReplacement(0);
        server.start();
        try {
            // This points the client at the local server and fixes the id that appears in the sent
            // text.
            SettingsHelper.setValue("fixed_server_url", server.getUrl());
            SettingsHelper.setValue("UNIQUE_ID", "7");
            ClientInfo info = new ClientInfo(app.getContentResolver(), app);
            ClientServices.init(info, info, null);
            click(Robolectric.buildActivity(AItypeMainWindow.class).setup().get(), R.id.feedback_button);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("Lovely, quick keyboard");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            // The request arrives asynchronously, so the test polls every 20 ms and fails after 15
            // s without it.
            for (long end = System.currentTimeMillis() + 15000; server.getRequests("/cell/announce").isEmpty(); ) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
            Map<String, String> request = server.getRequests("/cell/announce").get(0);
            assertEquals("Feedback", request.get("type"));
            // The expected text is the package name, then the id in triple braces, then the typed
            // feedback, whose comma appears as the marker shown.
            assertEquals(app.getPackageName() + "{{{7}}},Lovely@@cm@@ quick keyboard", request.get("text"));
        } finally {
            // The server is stopped in finally, so a failed assert does not leave it running.
            server.stop();
        }
    }

    @Test
    public void wizardPagesFollowTheInputMethodState() {
        ActivityController<ActivationWizard> c = wizard();
        ActivationWizard w = c.get();
        // The keyboard is neither enabled nor default, so the first page offers Continue and
        // Later.
        assertEquals(ViewIds.PENDING_PAGE, page(w));
        assertEquals("Continue", w.getPrimaryButton().getText().toString());
        assertEquals("Later", w.getSecondaryButton().getText().toString());

        w.getPrimaryButton().performClick();
        // Continue leads to the enable page, where the primary button stays hidden.
        assertEquals(ViewIds.ENABLE_PAGE, page(w));
        assertEquals("Enable Keyvane", ((TextView) w.findViewById(ViewIds.ENABLE_TITLE)).getText().toString());
        assertTrue(w.getStepIndicatorLeft().isEnabled());
        assertEquals(View.INVISIBLE, w.getPrimaryButton().getVisibility());

        enableKeyboard();
        // The state is read again only on focus, so focus is sent after each change.
        c.windowFocusChanged(true);
        assertEquals(ViewIds.SELECT_PAGE, page(w));
        assertTrue(w.getStepIndicatorLeft().isPressed());
        assertTrue(w.getStepIndicatorRight().isEnabled());
        // The result's Active is false while the keyboard is enabled but not the default.
        assertFalse(shadowOf(w).getResultIntent().getBooleanExtra("Active", true));

        setDefaultKeyboard(THIS_IME);
        c.windowFocusChanged(true);
        // Once the keyboard is the default, the finished page shows Open, hides Later, and sets
        // Active to true.
        assertEquals(ViewIds.FINISHED_PAGE, page(w));
        assertEquals("Open", w.getPrimaryButton().getText().toString());
        assertEquals(View.GONE, w.getSecondaryButton().getVisibility());
        assertTrue(shadowOf(w).getResultIntent().getBooleanExtra("Active", false));

        // Switching to another keyboard again goes back to the select page.
        setDefaultKeyboard("com.example.other/.OtherIme");
        c.windowFocusChanged(true);
        assertEquals(ViewIds.SELECT_PAGE, page(w));
        setDefaultKeyboard(THIS_IME);
        c.windowFocusChanged(true);
        // Open on the finished page finishes the wizard.
        w.getPrimaryButton().performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void laterClosesTheWizardAndTheMainWindow() {
        AItypeMainWindow window = Robolectric.buildActivity(AItypeMainWindow.class).setup().get();
        // The window started the wizard for a result, and that request is replayed to build it.
        Intent request = shadowOf(window).getNextStartedActivityForResult().intent;
        ActivationWizard w = Robolectric.buildActivity(ActivationWizard.class, request).setup().get();
        w.onWindowFocusChanged(true);
        w.getSecondaryButton().performClick();
        assertTrue(w.isFinishing());
        // Feeding the wizard's result back to the window makes the window finish too.
        shadowOf(window).receiveResult(request, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        assertTrue(window.isFinishing());
    }

    @Test
    @Config(shadows = ShadowFailingPicker.class)
    public void failingPickerShowsTheErrorDialog() {
        enableKeyboard();
        ActivationWizard w = wizard().get();
        // Continue, then the select button, asks for the picker, which throws under the shadow.
        w.getPrimaryButton().performClick();
        w.findViewById(R.id.select_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.ERROR_TITLE), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // The error is shown in a dialog, and the wizard stays open after it is dismissed.
        assertFalse(w.isFinishing());
    }

    @Test
    public void reminderFollowsTheStateAndIsCancelledOnReturn() {
        ActivityController<ActivationWizard> c = wizard();
        // Pausing schedules the reminder. Nothing is posted after 9 s, but one is posted by 11 s.
        c.pause();
        idle(9);
        assertTrue(notifications().isEmpty());
        idle(2);
        assertEquals("Keyvane is not enabled yet", shadowOf(notifications().get(0)).getContentTitle().toString());

        // Resuming cancels the reminder that was posted.
        c.resume();
        assertTrue(notifications().isEmpty());
        enableKeyboard();
        c.pause();
        idle(5);
        // Resuming 5 s after the pause cancels the pending reminder, so none is posted in the next
        // 10 s.
        c.resume();
        idle(10);
        assertTrue(notifications().isEmpty());

        c.pause();
        idle(10);
        // The keyboard is now enabled but not the default, so the reminder names the step that is
        // still missing.
        assertEquals("Keyvane is not selected as active yet", shadowOf(notifications().get(0)).getContentTitle().toString());

        c.resume();
        setDefaultKeyboard(THIS_IME);
        c.pause();
        // With the keyboard as the default, pausing posts no reminder.
        idle(10);
        assertTrue(notifications().isEmpty());
    }

    private static ListView list(LanguageSelectionActivity activity) {
        // The list is the first child of the animator view.
        return (ListView) ((ViewGroup) activity.findViewById(ViewIds.ANIMATOR)).getChildAt(0);
    }

    @Test
    public void languageListSavesTheCheckedLanguagesOnPause() {
        // Only de is stored at the start, so Deutsch is checked when the list opens.
        SettingsHelper.saveLanguages(app, "de", false);
        ActivityController<LanguageSelectionActivity> c = Robolectric.buildActivity(LanguageSelectionActivity.class).setup();
        ListView list = list(c.get());
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter, and its check box and flags text are read and
            // clicked there.
            View item = list.getAdapter().getView(i, null, list);
            CheckBox check = (CheckBox) item.findViewById(R.id.setup_language_check);
            String flags = ((TextView) item.findViewById(R.id.setup_language_flags)).getText().toString();
            String name = check.getText().toString();
            if (name.equals("English (United States)")) {
                assertEquals("Supported by the keyboard", flags);
                check.performClick();
            } else if (name.equals("français")) {
                assertEquals("No language pack", flags);
                check.performClick();
            } else if (name.equals("Deutsch")) {
                assertTrue(check.isChecked());
                check.performClick();
            }
        }
        // The checked languages are saved on pause. German was unticked and the other two were
        // ticked.
        c.pause();
        assertEquals("en_US,fr", SettingsHelper.getLanguages());

        c.resume();
        list = list(c.get());
        // Resuming keeps a single list in the animator instead of adding another.
        assertEquals(1, ((ViewGroup) c.get().findViewById(ViewIds.ANIMATOR)).getChildCount());
        // Every checked row is unticked, yet the stored value after the pause is unchanged, so an
        // empty choice is not saved.
        for (int i = 0; i < list.getCount(); i++) {
            CheckBox check = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.setup_language_check);
            if (check.isChecked()) {
                check.performClick();
            }
        }
        c.pause();
        assertEquals("en_US,fr", SettingsHelper.getLanguages());
    }
}
