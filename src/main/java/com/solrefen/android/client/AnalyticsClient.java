package com.solrefen.android.client;

import android.app.Activity;
import android.content.Context;

/** SKELETON: stand-in for the analytics service. */
public final class AnalyticsClient {
    private static final AnalyticsClient instance = new AnalyticsClient();
    public static void init(Context context) { }
    public static AnalyticsClient getInstance(Context context) { return instance; }
    public static void logError(Context c, String tag, String msg, Throwable t, String source) { }
    public static void logError(Context c, String msg, Throwable t, String source) { }
    public static void logWarning(Context c, String tag, String msg, Throwable t, String source) { }
    public static void reportError(Context c, String tag, String msg, Throwable t, String source) { }
    public static void reportException(Context c, String tag, String msg, Throwable t, String source) { }
    public static void reportPackageChange(Context c, String action, String data) { }
    public void onActivityStart(Activity a) { }
    public void onActivityStop(Activity a) { }
    public void onScreenStart(Context c, String screen) { }
    public void onScreenStop(Context c, String screen) { }
    public void reportThemeSelected(Context c, String theme) { }
    public void reportMarketSearch(Context c) { }
    public void reportAutoText(Context c, boolean added, String key, String value) { }
    public void setInputMethod(Context c, String inputMethod) { }
    public void reportExit(Context c, String screen, String state, String step) { }
    public void reportState(Context c, String state, String step) { }
}
