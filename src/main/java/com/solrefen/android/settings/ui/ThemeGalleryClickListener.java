/*
 * Starts the ThemeGallery activity from FunFactorySettings when the attached preference is
 * clicked, returning false so the preference's default click handling still runs.
 */
package com.solrefen.android.settings.ui;

import android.content.Intent;
import android.preference.Preference;

/**
 * 
 * Opens theme gallery screen.
 */
final class ThemeGalleryClickListener implements Preference.OnPreferenceClickListener
{

	 ThemeGalleryClickListener(FunFactorySettings funFactorySettings)
    {
	    this.settings = funFactorySettings;
    }

	final FunFactorySettings settings;

	@Override
    public boolean onPreferenceClick ( final Preference preference )
	{
		Intent intent = new Intent();
		intent.setClass ( settings, ThemeGallery.class );
		settings.startActivity ( intent );
		return false;
	}
}
