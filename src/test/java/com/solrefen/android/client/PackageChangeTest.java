/*
 * Checks how the theme registry follows package changes. A package in the theme family, added to
 * Robolectric's package manager and announced by broadcast, becomes one more theme and the
 * selected one. An unrelated package changes nothing, and removing the theme package drops it and
 * sets the selection back to 0. The LatinIME service is created before any broadcast, and each
 * broadcast is delivered by idling the main looper.
 */
package com.solrefen.android.client;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.android.inputmethod.latin.LatinIME;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.ThemeRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {
    private static final String THEME = "com.solrefen.android.theme.ocean";

    /** Installing a theme pack refreshes the registry and selects its theme; removing it goes back. */
    @Test
    public void themePackInstallSelectsItsTheme() {
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(LatinIME.class).create();
        // Counted after the service starts and before the pack exists, so the new theme's index
        // must equal this count; with 3 built-in themes the new one is index 3.
        final int builtIn = ThemeRegistry.getThemeCount(app);

        final PackageInfo pack = new PackageInfo();
        pack.packageName = THEME;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = THEME;
        pack.applicationInfo.nonLocalizedLabel = "Ocean";
        // The label Ocean set on the ApplicationInfo is what getThemeName must return for the new
        // index.
        shadowOf(app.getPackageManager()).installPackage(pack);
        broadcast(app, Intent.ACTION_PACKAGE_ADDED, THEME);
        assertEquals(builtIn + 1, ThemeRegistry.getThemeCount(app));
        assertEquals(builtIn, SettingsHelper.getSelectedTheme());
        assertEquals("Ocean", ThemeRegistry.getThemeName(app, builtIn).toString());

        // packages outside the family change nothing
        broadcast(app, Intent.ACTION_PACKAGE_ADDED, "org.example.theme");
        assertEquals(builtIn, SettingsHelper.getSelectedTheme());

        shadowOf(app.getPackageManager()).deletePackage(THEME);
        broadcast(app, Intent.ACTION_PACKAGE_REMOVED, THEME);
        assertEquals(builtIn, ThemeRegistry.getThemeCount(app));
        // After removal the selection is 0, not the removed index, which no longer exists.
        assertEquals(0, SettingsHelper.getSelectedTheme());
    }

    /**
     * The data URI uses the package: scheme with the package name, and idling the main looper
     * delivers the broadcast before the caller's assertions.
     */
    private static void broadcast(Application app, String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }
}
