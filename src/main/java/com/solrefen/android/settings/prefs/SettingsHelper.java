/*
 * Wraps the default SharedPreferences in static methods keyed by fixed strings. init stores the
 * context and the preferences, and every other method reads the static preferences field, so a
 * call before init fails on null. Writes go through commit, which saves to disk before returning.
 * Values written with setValue must be read back as strings, while the theme index is an int and
 * the heights and check times are read as int and long values.
 */
package com.solrefen.android.settings.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The application's settings, kept in its default shared preferences. init must run before any
 * other call.
 */
public final class SettingsHelper {

    private static final String COLOR_MASK = "apply_color_mask";
    private static final String BACKGROUND_IMAGE = "background_image_path";
    private static final String SMILEY_KEYBOARD = "current_smiley_keyboard";
    private static final String SELECTED_THEME = "selected_theme";
    private static final String LANGUAGES = "selected_languages";

    /** The Fun Factory settings that a reset returns to their defaults. */
    private static final String[] FUN_FACTORY_KEYS = {
        "key_text_color", "key_hint_text_color", "modifier_key_background_color", "key_background_color",
        "keyboard_background_color", "candidate_other_color", "candidate_recommended_color",
        "candidate_normal_color", "switcher_background_color", "spacebar_correction_color",
        "spacebar_background_color", "shift_on_background_color", "custom_all_layouts", BACKGROUND_IMAGE
    };

    private static Context context;
    private static SharedPreferences preferences;

    private SettingsHelper() {
    }

    public static void init(final Context ctx) {
        // Keeping the application context in a static field holds no activity alive; ctx itself is
        // the fallback when it is null.
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /** Any stored value as text, or null when the key is not set. */
    public static String getValue(final String key) {
        // getAll returns values of every type, so an int stored by setSelectedTheme reads back
        // here as text such as "0" or "3".
        final Object value = preferences.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void setValue(final String key, final String value) {
        // putString replaces any value of another type under the key; reading it later with getInt
        // would throw ClassCastException.
        preferences.edit().putString(key, value).commit();
    }

    public static void commitEditor(final SharedPreferences.Editor editor) {
        editor.commit();
    }

    /** The colour mask mode that the licence check leaves: "always" or "only_when_transparent". */
    public static void setColorMaskMode(final String mode) {
        setValue(COLOR_MASK, mode);
    }

    /** Custom colours are in force only while the colour mask applies always. */
    public static boolean isCustomColorsEnabled() {
        // A missing key gives null and so false; any other text, e.g. "only_when_transparent",
        // also gives false.
        return "always".equals(preferences.getString(COLOR_MASK, null));
    }

    public static long getValidUntil() {
        return preferences.getLong("valid_until", 0L);
    }

    public static long getLastCheckTime() {
        return preferences.getLong("last_check_time", 0L);
    }

    public static String getBackgroundImagePath() {
        return preferences.getString(BACKGROUND_IMAGE, null);
    }

    public static void setBackgroundImagePath(final String path) {
        setValue(BACKGROUND_IMAGE, path);
    }

    public static void clearBackgroundImagePath() {
        preferences.edit().remove(BACKGROUND_IMAGE).commit();
    }

    /** Returns the Fun Factory settings to their defaults. */
    public static void resetDefaults() {
        final SharedPreferences.Editor editor = preferences.edit();
        for (final String key : FUN_FACTORY_KEYS) {
            // Removing the keys instead of writing defaults lets each reader's own default apply;
            // the list includes the background image path, so a reset also drops the image.
            editor.remove(key);
        }
        editor.commit();
    }

    /** Removes every stored setting and file of the application. */
    public static void clearSpace() {
        // Clears the preferences before the files; File.delete fails on a directory that still has
        // contents, so such subdirectories stay.
        preferences.edit().clear().commit();
        final File[] files = context.getFilesDir().listFiles();
        // listFiles returns null when the directory cannot be read, and then nothing is deleted.
        if (files != null) {
            for (final File file : files) {
                file.delete();
            }
        }
    }

    public static String getCurrentSmileyKeyboard(final String defaultName) {
        return preferences.getString(SMILEY_KEYBOARD, defaultName);
    }

    public static void setCurrentSmileyKeyboard(final String name) {
        setValue(SMILEY_KEYBOARD, name);
    }

    public static int getSelectedTheme() {
        return preferences.getInt(SELECTED_THEME, 0);
    }

    public static void setSelectedTheme(final int index) {
        // Stored as an int, unlike the string values written through setValue.
        preferences.edit().putInt(SELECTED_THEME, index).commit();
    }

    public static void setTabletSkipped() {
        preferences.edit().putBoolean("tablet_skipped", true).commit();
    }

    /**
     * Keeps the checked languages as comma-separated locales, e.g. "en_US,fr". The flag is
     * ignored: the list always replaces the saved one.
     */
    public static void saveLanguages(final Context ctx, final String languages, final boolean flag) {
        setValue(LANGUAGES, languages);
    }

    /** The saved languages, or null when none were saved. */
    public static String getLanguages() {
        return preferences.getString(LANGUAGES, null);
    }

    /** Makes sure the settings are readable from this context. */
    public static void loadHeights(final Context ctx) {
        // Fills the fields only when init has not run, so an earlier context stays in use.
        if (preferences == null) {
            init(ctx);
        }
    }

    /** The keyboard height kept for the orientation, or -1 when the layout's own height is used. */
    public static int getHeight(final Context ctx, final Orientation orientation) {
        // Example: LANDSCAPE reads keyboard_height_landscape.
        return preferences.getInt("keyboard_height_" + orientation.name().toLowerCase(), -1);
    }

    /**
     * Removing a theme pack shifts the theme indices, so the selection returns to the first theme.
     */
    public static void onPackageChanged(final String action, final String dataString) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                && dataString.startsWith("package:com.solrefen.android.theme")) {
            setSelectedTheme(0);
        }
    }
}
