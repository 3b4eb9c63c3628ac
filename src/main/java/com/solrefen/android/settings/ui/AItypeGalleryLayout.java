package com.solrefen.android.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** SKELETON */
public class AItypeGalleryLayout extends ListView {
    public AItypeGalleryLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
