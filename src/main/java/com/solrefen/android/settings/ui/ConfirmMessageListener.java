package com.solrefen.android.settings.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.solrefen.android.StringIds;
import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;
import com.solrefen.api.prediction2.Blacklist;
import com.solrefen.c.d.language.UserLanguageManager;

final class ConfirmMessageListener implements DialogInterface.OnClickListener
{
	final PredictionSettings	settings;
	private final Context			   context;

	ConfirmMessageListener ( PredictionSettings predictionSettings, Context context )
	{
		this.settings = predictionSettings;
		this.context = context;
	}

	@Override
	public void onClick ( final DialogInterface dialog, final int which )
	{
		if ( which == DialogInterface.BUTTON_POSITIVE ) {
			UserLanguageManager languageManager = UserLanguageManager.getInstance();
			// The blacklist is user data too, and clearing the user models keeps it, so it is
			// cleared here whether or not clearing the user models succeeds.
			languageManager.clearAllUserModels();
			Blacklist.clear();

			// The confirmation is shown either way, with no click listener.
			DialogHelper.show(this.context, null, StringIds.userDataClearedTitle, StringIds.userDataClearedMessage, DialogButton.Ok);
		}
	}
}
