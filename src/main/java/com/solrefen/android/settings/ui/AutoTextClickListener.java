/*
 * Sends an auto-text preference click one of two ways, depending on ClientServices: the activity
 * is started from the settings activity, while the fallback dialog is built on the separate
 * context and closed by DismissListener.
 */
package com.solrefen.android.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.solrefen.android.StringIds;
import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;
import com.solrefen.api.ClientServices;

/**
 * Opens the auto-text editor, or shows a dialog when ClientServices reports auto-text as disabled.
 */
final class AutoTextClickListener implements Preference.OnPreferenceClickListener
{
	final PredictionSettings	settings;
	/**
	 * Used only to host the unavailable dialog; starting the activity goes through settings
	 * instead.
	 */
	private final Context			   context;

	AutoTextClickListener ( PredictionSettings predictionSettings, Context context )
	{
		this.settings = predictionSettings;
		this.context = context;
	}

	@Override
	public boolean onPreferenceClick ( final Preference preference )
	{
		if ( ClientServices.isAutoTextEnabled() )
		{
			Intent intent = new Intent();
			intent.setClass ( settings, AutoTextActivity.class );
			settings.startActivity ( intent );
		}
		else
		{
			DialogHelper.show(this.context, new DismissListener(this), StringIds.autoTextUnavailableTitle, StringIds.autoTextUnavailableMessage, DialogButton.Ok );
		}
		// Both branches return false, so the preference's own click handling still runs after this
		// listener.
		return false;
	}
}
