/*
 * When a dialog's negative button is pressed, sets settings.useServerPreference back to checked.
 * Any other button leaves the preference unchanged.
 */
package com.solrefen.android.settings.ui;

import android.content.DialogInterface;

final class CancelCheckListener implements DialogInterface.OnClickListener
{
	final PredictionSettings settings;

	CancelCheckListener ( PredictionSettings predictionSettings )
	{
		this.settings = predictionSettings;
	}

	@Override
	public void onClick ( final DialogInterface dialog, final int which )
	{
		if ( which == DialogInterface.BUTTON_NEGATIVE )
		{
			settings.useServerPreference.setChecked ( true );
		}
	}
}
