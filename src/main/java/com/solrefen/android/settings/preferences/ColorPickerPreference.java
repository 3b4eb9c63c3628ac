package com.solrefen.android.settings.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/** SKELETON */
public class ColorPickerPreference extends Preference {
    public ColorPickerPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public void showDefaultOption() { }
    public void setDefaultOptionLabel(String label) { }
    public static String toColorSummary(int color) { return String.format("#%08X", color); }
}
