/*
 * Runs the whole program once, as a script inside a test. It sets the secure default keyboard,
 * starts the prediction-server replacement and points the settings at it. It then builds the main
 * window, any activity that window starts, a KeyboardHost and the settings screens, printing the
 * visible texts of each. The server is stopped in finally, so a failure in any step still stops
 * it. Every wait goes through awaitWords, so a step that never shows the expected words prints
 * what it has after ten seconds and carries on.
 */
package com.solrefen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.latin.KeyboardHost;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.installation.AItypeMainWindow;
import com.solrefen.api.ClientProperty;
import com.solrefen.stubs.PredictionServerReplacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program on Robolectric (not part of the normal test run):
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}. It does the host's part
 * only: the secure setting a device has (another keyboard is the default), the prediction-server
 * replacement on 127.0.0.1 with the settings pointing at it; then it launches the launcher activity
 * and the keyboard on a text field, types through the keyboard's keys and prints what shows. With
 * {@code -Drobolectric.graphicsMode=NATIVE} it also writes the screens as PNG under target/start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Written before anything reads it, so the main window starts in the state where another
        // keyboard is the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "org.example.keyboard/.ExampleKeyboard");
        final PredictionServerReplacement server = new PredictionServerReplacement(0);
        server.start();
        SettingsHelper.init(app);
        // The settings point at the server only after it has started, because its URL is read
        // here.
        SettingsHelper.setValue(ClientProperty.FIXED_SERVER_URL.getKey(), server.getUrl());
        SettingsHelper.getPreferences().edit().putBoolean(ClientProperty.USE_SERVER.getKey(), true).commit();
        System.out.println("Prediction server replacement at " + server.getUrl());
        try {
            final Activity main = Robolectric.buildActivity(AItypeMainWindow.class).setup().get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the buttons' opening animation
            show("Main window", main);
            screenshot(main, "main_window");
            // Robolectric records started activities without launching them; null means the main
            // window started none.
            final Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                // The started activity is built from the class named in the intent's component and
                // given that same intent, so it sees the same extras.
                final Activity wizard = Robolectric.buildActivity(Class.forName(next.getComponent()
                        .getClassName()).asSubclass(Activity.class), next).setup().get();
                show("Started by it", wizard);
                screenshot(wizard, "started_by_main_window");
            }

            final KeyboardHost host = new KeyboardHost();
            show("Text field with the keyboard", host.screen);
            final StringBuilder keys = new StringBuilder();
            // No key has y equal to -1, so the first key opens a line, and each later change of y
            // starts a new row.
            int row = -1;
            for (Keyboard.Key key : host.keyboard().getKeyboard().getKeys()) {
                keys.append(key.y != row ? "\n   " : " ").append(key.label);
                row = key.y;
            }
            System.out.println("== Keyboard, theme " + host.keyboard().getThemeName() + ":" + keys);
            host.type("I want to go to the ");
            print(host, host.awaitWords(w -> !w.isEmpty() && w.stream().noneMatch(x -> x.startsWith("the"))));
            host.type("hpuse");
            final List<String> words = host.awaitWords(w -> w.stream().anyMatch(x -> x.startsWith("hou")));
            print(host, words);
            // Falls back to the first strip word when none starts with "hou".
            final String pick = words.stream().filter(x -> x.startsWith("hou")).findFirst().orElse(words.get(0));
            System.out.println("picks \"" + pick + "\"");
            host.pick(pick);
            // Waits until the picked word is gone from the strip.
            print(host, host.awaitWords(w -> !w.contains(pick)));
            host.type("gmta");
            // Waits for a strip entry that contains a space, that is, a suggestion of more than
            // one word.
            print(host, host.awaitWords(w -> w.stream().anyMatch(x -> x.contains(" "))));
            screenshot(host.screen, "keyboard");
            // The key whose code is -100 opens a dialog; ShadowDialog returns the latest dialog
            // shown, and its texts are printed.
            host.tap(-100);
            final Dialog dialog = ShadowDialog.getLatestDialog();
            final StringBuilder texts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("== Settings key of the keyboard (" + dialog.getClass().getSimpleName() + "):" + texts);
            ((AItypeMainWindow) main).openSettings(null);
            final Intent settings = shadowOf(main).getNextStartedActivity();
            show("Settings button", Robolectric.buildActivity(Class.forName(settings.getComponent()
                    .getClassName()).asSubclass(Activity.class), settings).setup().get());
            // Counts the requests the replacement received on each path.
            System.out.println("server requests: " + server.getRequests("/cell/predict").size() + " predictions, "
                    + server.getRequests("/cell/identify").size() + " identifications");
        } finally {
            server.stop();
        }
    }

    /** Writes the screen as PNG under target/start when native graphics mode is on. */
    private static void screenshot(Activity activity, String name) throws Exception {
        // Returns early in every other graphics mode, so normal runs write no files.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        final View view = activity.getWindow().getDecorView();
        // Sized to the decor view as it was laid out during setup.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final File file = new File("target/start/" + name + ".png");
        // The relative path resolves against the working directory; mkdirs creates target/start if
        // it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    private static void print(KeyboardHost host, List<String> words) {
        System.out.println("field: \"" + host.field.getText() + "\"   strip: " + words);
    }

    /** Prints the texts a screen shows, in view order. */
    private static void show(String title, Activity activity) {
        final StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + "):" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible view hides its whole subtree, because the return comes before the
        // recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; every other text is appended in brackets, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
