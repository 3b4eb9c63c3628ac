/*
 * Builds its single TextView in code: it reads the version name from the package manager, formats
 * it into the version line, adds a server line only when ClientServices has a selector, and sets
 * the view as the whole content.
 */
package com.solrefen.android.settings.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solrefen.android.StringIds;
import com.solrefen.api.ClientServices;
import com.solrefen.api.ping.ServerSelector;

/**
 * The statistics screen of the prediction settings: the version of the application and the
 * prediction server in use. The server line shows only once the engine has been started.
 */
public class AItypeAboutScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version placeholder then receives an empty string rather than the screen
            // failing.
            version = "";
        }
        StringBuilder text = new StringBuilder(getString(StringIds.ABOUT_VERSION, version));
        ServerSelector selector = ClientServices.getServerSelector();
        if (selector != null) {
            text.append('\n').append(getString(StringIds.ABOUT_SERVER, selector.getServerName()));
        }
        TextView view = new TextView(this);
        // 16 dp converted to pixels and truncated: density 1.5 gives 24 px, 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        setContentView(view);
    }
}
