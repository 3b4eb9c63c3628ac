/*
 * Loads the Appearance preference screen from XML and attaches click listeners to two of its
 * entries, the theme gallery and the bottom row, each listener given this activity.
 */
package com.solrefen.android.settings.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.solrefen.android.XmlIds;

/**
 * The Appearance tab of the settings: opens the theme gallery and the bottom row selection.
 */
public class AppearenceSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.APPEARANCE_PREFS);
        // Both keys must name preferences in APPEARANCE_PREFS, since findPreference returns null
        // for an unknown key and the chained call needs an object.
        findPreference("theme_gallery").setOnPreferenceClickListener(new ThemeGalleryLaunchListener(this));
        findPreference("bottom_row").setOnPreferenceClickListener(new BottomRowClickListener(this));
    }
}
