/*
 * Tab-button handler that closes SettingsDialog and reopens SettingsMain with "Languages"
 * selected.
 */
package com.solrefen.android.settings.ui;

import android.view.View;

final class LanguagesTabClickListener implements android.view.View.OnClickListener {
	 LanguagesTabClickListener ( SettingsDialog settingsDialog )
    {
	    dialog = settingsDialog;
    }

	final SettingsDialog dialog;
	@Override
        public void onClick(View v) {
			dialog.navigateToTab("Languages");
        }
}
