/*
 * Starts FontSelectionScreen from the FunFactorySettings activity when the attached preference is
 * clicked.
 */
package com.solrefen.android.settings.ui;

import android.content.Intent;
import android.preference.Preference;

/**
 * 
 * Opens font selection screen.
 */
final class FontSelectionClickListener implements Preference.OnPreferenceClickListener
{
	 FontSelectionClickListener ( FunFactorySettings funFactorySettings )
	{
		this.settings = funFactorySettings;
	}

	final FunFactorySettings settings;

	@Override
    public boolean onPreferenceClick ( final Preference preference )
	{
		Intent intent = new Intent();
		intent.setClass ( settings, FontSelectionScreen.class );
		settings.startActivity ( intent );
		// False lets the preference's default click handling continue after the screen has been
		// started.
		return false;
	}
}
