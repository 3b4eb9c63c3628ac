/*
 * Close-button handler: sends feedback using the dialog's context, then dismisses the dialog,
 * which does not mark it cancelled.
 */
package com.solrefen.android.settings.ui;

import android.view.View;

import com.solrefen.android.FeedbackHelper;

final class CloseDialogClickListener implements View.OnClickListener
{
	 CloseDialogClickListener ( SettingsDialog settingsDialog )
    {
	    dialog = settingsDialog;
    }

	final SettingsDialog dialog;
	
	@Override
	public void onClick ( View v )
	{
		FeedbackHelper.send(dialog.getContext());
		dialog.dismiss();
	}
}
