/*
 * Blanks the theme name when the gallery loses its selection. A change of selected item does
 * nothing here.
 */
package com.solrefen.android.settings.ui;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener
{
	 GallerySelectionListener ( ThemeGallery themeGallery )
    {
	    gallery = themeGallery;
    }

	final ThemeGallery gallery;

	@Override
	public void onItemSelected ( final AdapterView parent, final View v, final int position, final long id )
	{
	}

	@Override
	public void onNothingSelected ( final AdapterView parent )
	{
		gallery.themeNameView.setText ( "" );
	}
}
