/*
 * Supplies one thumbnail per theme to the theme screen, whether that screen uses a Gallery or the
 * list layout. Items and ids are just the positions, and the count is asked from the theme
 * registry on every call.
 */
package com.solrefen.android.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solrefen.android.GraphicKeyboardUtils;
import com.solrefen.android.StyleableIds;
import com.solrefen.android.ui.ThemeRegistry;

public final class ThemeGalleryAdapter extends BaseAdapter {
    final ThemeGallery gallery;
    private Context context;
    private int galleryItemBackground;

    public ThemeGalleryAdapter(ThemeGallery themeGallery, Context itemContext) {
        gallery = themeGallery;
        context = itemContext;

        // The item background comes from the styleable's first attribute. When it is unset the
        // value is 0, which setBackgroundResource treats as no background.
        TypedArray attrs = themeGallery
                .obtainStyledAttributes(StyleableIds.GALLERY_ITEM_BACKGROUND);
        galleryItemBackground = attrs.getResourceId(0, 0);
        attrs.recycle();

    }

    public final int getCount() {
        return ThemeRegistry.getThemeCount(context);
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new ImageView on every call; convertView is ignored. Size in dp is 100 by 70 in
     * landscape and 120 by 100 in portrait, converted to pixels. The layout params type follows
     * the screen's mode: Gallery.LayoutParams when it found a Gallery, AbsListView.LayoutParams
     * otherwise.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        int width = 100;
        int height = 100;
        if (GraphicKeyboardUtils.isLandscape(context)) {
            height = 70;
        } else {
            width = 120;
        }
        view.setImageDrawable(ThemeRegistry.getThemePreview(context, position));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (gallery.gallery != null)
            view.setLayoutParams(new Gallery.LayoutParams(GraphicKeyboardUtils.dpToPx(context, width),
                    GraphicKeyboardUtils.dpToPx(context, height)));
        else
            view.setLayoutParams(new AbsListView.LayoutParams(GraphicKeyboardUtils.dpToPx(context,
                    width), GraphicKeyboardUtils.dpToPx(context, height)));
        view.setBackgroundResource(galleryItemBackground);
        return view;
    }

}
