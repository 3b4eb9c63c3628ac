package com.solrefen.android.ui;

import android.app.Activity;

/** SKELETON */
public class BottomRowSelection extends Activity {
}
