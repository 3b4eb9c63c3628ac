package com.solrefen.tablet;

import android.app.Activity;

/** SKELETON */
public class TabletDownloadActivity extends Activity {
}
