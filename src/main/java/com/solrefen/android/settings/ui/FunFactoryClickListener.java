/*
 * Asks FunFactorySettings to reset the background on a preference click, returning false so
 * default preference handling still runs.
 */
package com.solrefen.android.settings.ui;

import android.preference.Preference;

final class FunFactoryClickListener implements Preference.OnPreferenceClickListener
{
	FunFactoryClickListener ( FunFactorySettings funFactorySettings )
	{
		this.settings = funFactorySettings;
	}

	final FunFactorySettings settings;

	@Override
    public boolean onPreferenceClick ( final Preference preference )
	{
		settings.resetBackground();
		return false;
	}
}
