/*
 * Opens the theme gallery from an appearance settings preference. No ResultToCaller extra is set,
 * so Apply there saves the theme directly.
 */
package com.solrefen.android.settings.ui;

import android.content.Intent;
import android.preference.Preference;

final class ThemeGalleryLaunchListener implements Preference.OnPreferenceClickListener {
    final AppearenceSettings settings;

    ThemeGalleryLaunchListener(AppearenceSettings appearenceSettings) {
        settings = appearenceSettings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(settings, ThemeGallery.class);
        settings.startActivity(intent);
        // Returning false lets the preference continue with its default click handling.
        return false;
    }
}
