/*
 * Tests the feature tasks that the keyboard runs at create, at start of input and at finish of
 * input. These cover the licence check that writes the colour-mask mode and shows a recheck bar,
 * the one-time import of the previous install's settings and files, and the rules that choose the
 * start-input task. A FeatureManager is created before tasks are requested, and the ON_CREATE_TASK
 * request must come before the input tasks, because it reads the stored check time and makes the
 * licence task. Preferences are shared through SettingsHelper, so each test writes the keys it
 * depends on.
 */
package com.solrefen.android.tablet.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.inputmethod.latin.KeyboardHost;
import com.android.inputmethod.latin.LatinIME;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.GenericMessageView;
import com.solrefen.api.feature.FeatureRegistry;
import com.solrefen.api.feature.FeatureTask;
import com.solrefen.api.feature.FeatureTaskType;
import com.solrefen.c.d.language.UserLanguageReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The tests share the application and the preference store, and each one writes the keys it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureTasksTest {
    /**
     * This is the preference key for the colour-mask mode. A refused check stores
     * only_when_transparent in it, and the value always makes both input tasks NONE.
     */
    private static final String MODE = "apply_color_mask";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Refused licence, then the RECHECK bar in the keyboard; finishing input checks again. */
    @Test
    public void refusedLicenceShowsRecheckBarInKeyboard() {
        final KeyboardHost host = new KeyboardHost();
        // Creating the keyboard ran the licence check, which was refused and stored this mode.
        assertEquals("only_when_transparent", mode());
        // The bar is searched for among the direct children of the input view only.
        final View bar = child(host.input, GenericMessageView.class, null);
        assertNotNull("bar", bar);
        final View recheck = child((ViewGroup) bar, Button.class, "Recheck");
        assertNotNull("bar with RECHECK", recheck);

        // The mode is cleared before each trigger, so the assert that follows shows the check
        // wrote it again rather than that the old value survived.
        clearMode();
        recheck.performClick();
        assertEquals("refused again", "only_when_transparent", mode());

        clearMode();
        // Finishing input runs the finish task, which checks again and removes the bar.
        host.ime.onFinishInput();
        assertEquals("licence task ran", "only_when_transparent", mode());
        assertNull("bar hidden", child(host.input, GenericMessageView.class, null));
    }

    /** The group's first child of the type, with the text unless it is null, as a user finds it. */
    private static View child(ViewGroup group, Class<?> type, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View view = group.getChildAt(i);
            // The cast to TextView happens only when text is given, so a type passed with text has
            // to be a TextView subclass, as Button is.
            if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
                return view;
            }
        }
        return null;
    }

    /**
     * The first create imports the previous version's settings and files, its user model
     * before the engine reads it; a later create imports nothing.
     */
    @Test
    public void firstCreateImportsPreviousVersionOnce() throws Exception {
        // Language state is reset before each keyboard, so each one reads its model afresh.
        UserLanguageReset.reset();
        final KeyboardHost learner = new KeyboardHost();
        // Typing the word once and then its prefix makes the learner offer it.
        learner.type("we met zorblat today. zorb");
        learner.awaitWords(w -> w.contains("zorblat"));
        // Input is finished before the files are moved, so the model files that the loop below
        // moves have already been written.
        learner.ime.onFinishInput();
        final PackageInfo info = new PackageInfo();
        info.packageName = "com.solrefen.android.tablet";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The previous install's data directory sits beside this app's data directory under the
        // name previous, so createPackageContext finds its files and preferences there.
        info.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), "previous").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        final Context previous = app.createPackageContext(info.packageName, 0);
        final SharedPreferences old = previous.getSharedPreferences(info.packageName + "_preferences", 0);
        // UNIQUE_ID and use_server are stored as well, so the checks below can show that the
        // import leaves them out. Note that use_server is written as a string here.
        old.edit().putString("selected_languages", "en_US,fr").putInt("theme_index", 2).putBoolean("sound_on", true)
                .putLong("install_time", 7L).putString("UNIQUE_ID", "old-id").putString("use_server", "true").commit();
        new File(previous.getFilesDir(), "themes").mkdirs();
        Files.write(new File(previous.getFilesDir(), "themes/a.txt").toPath(), "theme".getBytes());
        Files.write(new File(previous.getFilesDir(), "user.dat").toPath(), "words".getBytes());
        // The learned words are the previous version's; this install starts new, in a new process.
        for (final File file : app.getFilesDir().listFiles()) {
            // Only files whose names start with ulm_ are moved, and all other files stay with the
            // current install.
            if (file.getName().startsWith("ulm_")) {
                Files.move(file.toPath(), new File(previous.getFilesDir(), file.getName()).toPath());
            }
        }
        // Clearing the current preferences, including any import_passed flag, makes the next
        // create behave as a first create.
        SettingsHelper.getPreferences().edit().clear().commit();
        UserLanguageReset.reset();

        final KeyboardHost host = new KeyboardHost();
        host.type("zorb");
        // The word is offered only if the moved model was imported before the engine loaded it.
        assertTrue(host.awaitWords(w -> w.contains("zorblat")).contains("zorblat"));
        final SharedPreferences now = SettingsHelper.getPreferences();
        assertEquals("en_US,fr", now.getString("selected_languages", null));
        assertEquals(2, now.getInt("theme_index", 0));
        assertTrue(now.getBoolean("sound_on", false));
        assertEquals(7L, now.getLong("install_time", 0));
        // The identity and the server flag are not copied across.
        assertFalse(now.contains("UNIQUE_ID"));
        assertFalse(now.contains("use_server"));
        // The flag marks the import as done, and a later create relies on it.
        assertTrue(now.getBoolean("import_passed", false));
        assertEquals("theme", new String(Files.readAllBytes(new File(app.getFilesDir(), "themes/a.txt").toPath())));
        assertEquals("words", new String(Files.readAllBytes(new File(app.getFilesDir(), "user.dat").toPath())));

        // The old data is changed, and this change must not be imported again.
        old.edit().putString("selected_languages", "de").commit();
        Files.write(new File(previous.getFilesDir(), "user.dat").toPath(), "newer".getBytes());
        // Creating the service directly is a second create. Because import_passed is set, nothing
        // is copied, and the old values remain.
        Robolectric.buildService(LatinIME.class).create();
        assertEquals("en_US,fr", SettingsHelper.getPreferences().getString("selected_languages", null));
        assertEquals("words", new String(Files.readAllBytes(new File(app.getFilesDir(), "user.dat").toPath())));
    }

    /** Start of input: a check within three days or a validity ahead gives nothing; else the mode decides. */
    @Test
    public void startInputTaskFollowsCheckTimeValidityAndMode() {
        SettingsHelper.init(app);
        // now is read once, and every time is offset from it so that the cases stay consistent.
        final long now = System.currentTimeMillis();
        set(now - DAY, 0L);
        SettingsHelper.setColorMaskMode("only_when_transparent");
        // The check was one day ago, within three days, and there is no validity, so the start
        // task is NONE.
        assertSame(FeatureTask.NONE, startTask());
        set(now - 4 * DAY, 0L);
        // Four days ago is outside the three-day window, so with this mode the start task is a
        // MessageFeature.
        assertTrue(startTask() instanceof MessageFeature);
        set(now + DAY, 0L);
        // A check time one day in the future does not count as recent, so the message returns.
        assertTrue("check time ahead", startTask() instanceof MessageFeature);
        set(now - 4 * DAY, now + DAY);
        // A valid_until one day ahead gives NONE even though the check is old.
        assertSame(FeatureTask.NONE, startTask());
        set(now - 4 * DAY, 0L);
        SettingsHelper.setColorMaskMode("always");
        // With always, an old check and no validity still give NONE.
        assertSame(FeatureTask.NONE, startTask());
    }

    /** Finish of input hands back the create's licence task unless the mode is "always". */
    @Test
    public void finishInputHandsBackLicenceTaskUnlessAlways() {
        SettingsHelper.init(app);
        // The manager has to exist before the registry hands out tasks. Until create runs, the
        // finish task is NONE.
        new FeatureManager();
        assertSame("none before create", FeatureTask.NONE, FeatureRegistry.taskFor(FeatureTaskType.ON_FINISH_INPUT_TASK));
        FeatureRegistry.taskFor(FeatureTaskType.ON_CREATE_TASK);
        final FeatureTask licence = FeatureRegistry.taskFor(FeatureTaskType.ON_FINISH_INPUT_TASK);
        assertTrue(licence instanceof LicenseCheckFeature);
        FeatureRegistry.taskFor(FeatureTaskType.ON_CREATE_TASK);
        // A second create keeps the same licence task object instead of making a new one.
        assertSame(licence, FeatureRegistry.taskFor(FeatureTaskType.ON_FINISH_INPUT_TASK));
        SettingsHelper.setColorMaskMode("always");
        // The always mode takes effect on the next request without another create.
        assertSame(FeatureTask.NONE, FeatureRegistry.taskFor(FeatureTaskType.ON_FINISH_INPUT_TASK));
    }

    /** A new manager, as at the keyboard's create, reads the stored check time, then gives the start task. */
    private static FeatureTask startTask() {
        // Each call makes a new manager and runs create, so the times that were just written are
        // read.
        new FeatureManager();
        FeatureRegistry.taskFor(FeatureTaskType.ON_CREATE_TASK);
        return FeatureRegistry.taskFor(FeatureTaskType.ON_START_INPUT_TASK);
    }

    private static void set(long lastCheckTime, long validUntil) {
        // commit writes synchronously, so the next manager reads these values.
        SettingsHelper.getPreferences().edit().putLong("last_check_time", lastCheckTime)
                .putLong("valid_until", validUntil).commit();
    }

    private static String mode() {
        // This returns null when the mode was never written or has been cleared.
        return SettingsHelper.getPreferences().getString(MODE, null);
    }

    private static void clearMode() {
        SettingsHelper.getPreferences().edit().remove(MODE).commit();
    }
}
