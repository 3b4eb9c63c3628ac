package com.solrefen.android.settings.ui;

import android.preference.PreferenceActivity;

/** SKELETON */
public class AppearenceSettings extends PreferenceActivity {
}
