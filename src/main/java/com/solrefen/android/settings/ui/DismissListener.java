/*
 * Closes the dialog it is attached to, whatever button was pressed; AutoTextClickListener uses it
 * as the OK handler of its unavailable dialog.
 */
package com.solrefen.android.settings.ui;

import android.content.DialogInterface;

/**
 * 
 * Dismiss dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener
{
	final AutoTextClickListener parent;

	DismissListener ( AutoTextClickListener autoTextClickListener )
	{
		parent = autoTextClickListener;
	}

	@Override
	public void onClick ( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
