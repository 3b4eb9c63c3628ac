package com.solrefen.android;

import android.preference.PreferenceActivity;

/** SKELETON */
public class ManageSpace extends PreferenceActivity {
}
