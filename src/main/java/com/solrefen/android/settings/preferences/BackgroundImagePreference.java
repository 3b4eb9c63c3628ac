/*
 * Adds an ImageView to the platform's widget frame when the row view is created, and fills it with
 * the held bitmap at every bind. setPreviewImage stores the bitmap and calls notifyChanged, which
 * makes the list bind the row again and show the new image.
 */
package com.solrefen.android.settings.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The keyboard background image preference. Its widget shows a small preview of the image, or
 * nothing when none is set; the image path itself is kept by SettingsHelper.
 */
public class BackgroundImagePreference extends Preference {
    private Bitmap preview;

    public BackgroundImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        frame.addView(new ImageView(getContext()));
        // The platform hides the widget frame when no widget layout is set, so it is shown
        // explicitly here.
        frame.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Child 0 is the ImageView from onCreateView only while no widget layout is set, since
        // that layout would be inflated into the frame first.
        ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        ((ImageView) frame.getChildAt(0)).setImageBitmap(preview);
    }

    /** The preview shown in the widget; null shows none. */
    public void setPreviewImage(Bitmap bitmap) {
        preview = bitmap;
        notifyChanged();
    }
}
