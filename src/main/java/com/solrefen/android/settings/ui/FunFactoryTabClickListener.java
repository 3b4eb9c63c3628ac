/*
 * Tab-button handler that has SettingsDialog close and reopen SettingsMain with "Fun Factory" as
 * the selected tab.
 */
package com.solrefen.android.settings.ui;

import android.view.View;

final class FunFactoryTabClickListener implements android.view.View.OnClickListener
{
	 FunFactoryTabClickListener ( SettingsDialog settingsDialog )
    {
	    dialog = settingsDialog;
    }

	final SettingsDialog dialog;
	@Override
        public void onClick(View v) {
			dialog.navigateToTab("Fun Factory");
        }
}
