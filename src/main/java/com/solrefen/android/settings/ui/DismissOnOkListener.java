package com.solrefen.android.settings.ui;

import android.content.DialogInterface;

/*
 * Dismissed once the user clicks on OK in the dialog
 */
final class DismissOnOkListener implements DialogInterface.OnClickListener
{
	final PredictionSettings settings;

	DismissOnOkListener ( PredictionSettings predictionSettings )
	{
		this.settings = predictionSettings;
	}

	@Override
	public void onClick ( final DialogInterface dialog, final int which )
	{
		// Only the positive button dismisses here; other buttons do nothing in this listener.
		if ( which == DialogInterface.BUTTON_POSITIVE )
		{
			dialog.dismiss();
		}
	}
}
