/*
 * When a gallery item is tapped, it shows that theme, refreshes its name, tints only the tapped
 * view green and records its position in gallery.selectedTheme.
 */
package com.solrefen.android.settings.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	 GalleryItemClickListener ( ThemeGallery themeGallery, AItypeGalleryLayout aITypeGalleryLayout )
    {
	    gallery = themeGallery;
		this.layout = aITypeGalleryLayout;
    }

	final ThemeGallery gallery;
	private final AItypeGalleryLayout layout;

	@Override
    public void onItemClick ( final AdapterView parent, final View v, final int position, final long id )
	{
		gallery.showTheme ( gallery, position );
		gallery.updateThemeName();
		// Clearing every child's filter first means that at most one item stays highlighted after
		// each tap.
		for ( int i = 0; i < layout.getChildCount(); i++ )
		{
			layout.getChildAt ( i ).getBackground().setColorFilter ( null );
		}
		// SRC_ATOP tints only the pixels the background already draws, so its shape is kept.
		v.getBackground().setColorFilter ( Color.rgb(64, 158, 61), PorterDuff.Mode.SRC_ATOP );
		gallery.selectedTheme = position;
	}
}
