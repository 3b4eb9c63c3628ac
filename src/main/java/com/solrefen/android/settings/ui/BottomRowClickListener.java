/*
 * Opens the bottom-row selection screen as an explicit activity, started from the appearance
 * settings screen, when its preference is tapped.
 */
package com.solrefen.android.settings.ui;

import android.content.Intent;
import android.preference.Preference;

import com.solrefen.android.ui.BottomRowSelection;

final class BottomRowClickListener implements Preference.OnPreferenceClickListener {
    final AppearenceSettings settings;

    BottomRowClickListener(AppearenceSettings appearenceSettings) {
        settings = appearenceSettings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(settings, BottomRowSelection.class);
        settings.startActivity(intent);
        // Returning false lets the preference go on with its own default click handling.
        return false;
    }
}
