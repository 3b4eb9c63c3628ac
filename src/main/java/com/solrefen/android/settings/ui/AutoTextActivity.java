package com.solrefen.android.settings.ui;

import android.app.Activity;

import java.util.HashMap;

/** SKELETON */
public class AutoTextActivity extends Activity {
    HashMap autoTextEntries;
    void refreshList() { }
}
