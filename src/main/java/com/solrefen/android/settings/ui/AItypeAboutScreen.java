package com.solrefen.android.settings.ui;

import android.app.Activity;

/** SKELETON */
public class AItypeAboutScreen extends Activity {
}
