/*
 * Shows a preference screen read from XML with two clickable entries, each handled by its own
 * listener object that receives this activity.
 */
package com.solrefen.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.solrefen.android.settings.prefs.SettingsHelper;

/**
 * The "manage space" screen that the system's application settings open: clears all stored data
 * or resets the learned words.
 */
public class ManageSpace extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so SettingsHelper has its preferences whatever way the process was started.
        SettingsHelper.init(this);
        addPreferencesFromResource(XmlIds.MANAGE_SPACE_PREFS);
        // findPreference returns null for a key the XML lacks, so both keys must match the
        // preference screen.
        findPreference("clear_space").setOnPreferenceClickListener(new ClearSpacePreferenceListener(this));
        findPreference("reset_user_model").setOnPreferenceClickListener(new ManageSpacePreferenceListener(this));
    }
}
