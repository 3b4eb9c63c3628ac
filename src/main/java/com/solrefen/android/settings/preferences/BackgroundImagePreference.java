package com.solrefen.android.settings.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;

/** SKELETON */
public class BackgroundImagePreference extends Preference {
    public BackgroundImagePreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setPreviewImage(Bitmap bitmap) { }
}
