/*
 * Shows no screen of its own: onCreate fires a view intent at the store and finishes right away.
 */
package com.solrefen.tablet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the store page of the tablet edition and closes. The market: link is tried first, then
 * the web store.
 */
public class TabletDownloadActivity extends Activity {

    private static final String PAGE = "details?id=com.solrefen.android.tablet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Starting an intent that no app handles throws ActivityNotFoundException, which sends
            // control to the web store fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + PAGE)));
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + PAGE)));
            } catch (Exception e2) {
                // No store and no browser: nothing to open.
            }
        }
        // Reached on every path, so the activity never stays open.
        finish();
    }
}
