/*
 * Opens the AItypeAboutScreen activity from the PredictionSettings activity whenever the attached
 * preference is clicked.
 */
package com.solrefen.android.settings.ui;

import android.content.Intent;
import android.preference.Preference;

final class AboutClickListener implements Preference.OnPreferenceClickListener
{
	final PredictionSettings settings;

	AboutClickListener ( PredictionSettings predictionSettings )
	{
		settings = predictionSettings;
	}

	@Override
	public boolean onPreferenceClick ( final Preference preference )
	{
		Intent intent = new Intent();
		intent.setClass ( settings, AItypeAboutScreen.class );
		settings.startActivity ( intent );

		// Returning true marks the click as handled.
		return true;
	}
}
