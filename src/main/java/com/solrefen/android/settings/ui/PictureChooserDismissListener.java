/*
 * Button handler for the image-picker error dialog built by BackgroundImageClickListener. It
 * dismisses the dialog whatever button was pressed, and since that dialog cannot be cancelled,
 * this is its only way to close.
 */
package com.solrefen.android.settings.ui;

import android.content.DialogInterface;

final class PictureChooserDismissListener implements DialogInterface.OnClickListener
{
	 PictureChooserDismissListener(final BackgroundImageClickListener backgroundImageClickListener)
    {
	    parent = backgroundImageClickListener;
    }

	final BackgroundImageClickListener parent;

	@Override
	public void onClick ( final DialogInterface dialog, final int which )
	{
		dialog.dismiss();
	}
}
