/*
 * Unlike the other id classes it holds an int array of attribute ids, meant for
 * obtainStyledAttributes.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * Attribute sets the code reads from styles.
 */
public final class StyleableIds {

    public static final int[] GALLERY_ITEM_BACKGROUND = R.styleable.ThemeGallery;

    private StyleableIds() {
    }
}
