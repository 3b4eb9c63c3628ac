/*
 * On the positive button, resets stored settings to their defaults through SettingsHelper and only
 * then notifies FunFactorySettings. Other buttons change nothing.
 */
package com.solrefen.android.settings.ui;

import android.content.DialogInterface;

import com.solrefen.android.settings.prefs.SettingsHelper;

final class ResetConfirmListener implements DialogInterface.OnClickListener
{
	 ResetConfirmListener(final FunFactorySettings settings)
    {
	    this.settings = settings;
    }
	final FunFactorySettings settings;

	@Override
	public void onClick ( final DialogInterface dialog, final int which )
	{
		if ( which == DialogInterface.BUTTON_POSITIVE )
		{
			SettingsHelper.resetDefaults();
			settings.onSettingsReset();
		}
	}
}
