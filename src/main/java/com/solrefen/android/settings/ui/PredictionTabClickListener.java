/*
 * Tab-button handler that closes SettingsDialog and reopens SettingsMain with "Prediction and
 * completion" selected.
 */
package com.solrefen.android.settings.ui;

import android.view.View;

final class PredictionTabClickListener implements android.view.View.OnClickListener {
	 PredictionTabClickListener ( SettingsDialog settingsDialog )
    {
	    dialog = settingsDialog;
    }

	final SettingsDialog dialog;
	@Override
        public void onClick(View v) {
			dialog.navigateToTab("Prediction and completion");
        }
}
