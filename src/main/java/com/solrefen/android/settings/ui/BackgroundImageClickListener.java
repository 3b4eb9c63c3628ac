/*
 * Starts a content chooser for images from FunFactorySettings. If starting it throws, it shows a
 * dialog that cannot be cancelled and that PictureChooserDismissListener closes.
 */
package com.solrefen.android.settings.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

import com.solrefen.android.DrawableIds;
import com.solrefen.android.StringIds;

/**
 * 
 * Opens an image chooser; shows an error dialog when none can be started.
 * 
 */
final class BackgroundImageClickListener implements Preference.OnPreferenceClickListener
{
	BackgroundImageClickListener ( FunFactorySettings funFactorySettings)
    {
	    settings = funFactorySettings;
    }

	final FunFactorySettings settings;

	@Override
    public boolean onPreferenceClick ( Preference preference )
	{

		Intent intent = new Intent();
		intent.setType ( "image/*" );
		intent.setAction ( Intent.ACTION_GET_CONTENT );

		try
		{
			// The picked image comes back to settings.onActivityResult with request code 1.
			settings.startActivityForResult ( Intent.createChooser ( intent, "Select Picture" ),
			    1 );
		}
		catch ( Exception e )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder ( settings );
			// With cancelling off, the back key does not close the dialog, so the OK button is the
			// only way out.
			builder.setCancelable ( false );
			builder.setIcon ( DrawableIds.alertIcon );
			builder.setMessage ( StringIds.imagePickerErrorMessage );
			builder.setTitle ( StringIds.imagePickerErrorTitle );
			builder.setPositiveButton ( StringIds.ok, new PictureChooserDismissListener(this) );
			AlertDialog alert = builder.create();
			alert.show();
		}
		return false;
	}
}
