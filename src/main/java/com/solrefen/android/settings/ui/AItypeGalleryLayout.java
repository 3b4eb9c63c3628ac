/*
 * Provides a ListView subclass under its own class name that adds nothing to ListView; the
 * two-argument constructor is the one layout XML inflation calls.
 */
package com.solrefen.android.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The vertical list of theme previews that the theme gallery shows in landscape, in place of the
 * horizontal Gallery.
 */
public class AItypeGalleryLayout extends ListView {
    public AItypeGalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
