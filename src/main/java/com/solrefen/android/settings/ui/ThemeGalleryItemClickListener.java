/*
 * Handles a tap on a Gallery thumbnail: previews that theme, shows its name, tints only the tapped
 * thumbnail green, selects it in the gallery and records it as the theme Apply will use.
 */
package com.solrefen.android.settings.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

final class ThemeGalleryItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeGallery gallery;
    private final Gallery galleryView;

    ThemeGalleryItemClickListener(ThemeGallery themeGallery, Gallery galleryView) {
        gallery = themeGallery;
        this.galleryView = galleryView;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gallery.showTheme(gallery, position);
        gallery.updateThemeName();
        // Clearing the filter on every child first leaves just one tinted item; only children
        // currently laid out are cleared.
        for (int i = 0; i < galleryView.getChildCount(); i++) {
            galleryView.getChildAt(i).getBackground().setColorFilter(null);
        }
        view.getBackground().setColorFilter(Color.rgb(64, 158, 61), PorterDuff.Mode.SRC_ATOP);
        galleryView.setSelection(position);

        gallery.selectedTheme = position;
    }
}
