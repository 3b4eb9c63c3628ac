/*
 * Writes reports to Android's log: errors and reported exceptions at error level, warnings at
 * warning level, both as "tag: message (source)" with the throwable; other events as comma-joined
 * fields at info level. init does nothing; getInstance returns one shared instance.
 */
package com.solrefen.android.client;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the analytics service (which cannot be had here): every event the program reports
 * is written to the log under the tag "Analytics" and goes nowhere else.
 */
public final class AnalyticsClient {
    private static final String TAG = "Analytics";
    private static final AnalyticsClient instance = new AnalyticsClient();

    public static void init(Context context) { }

    public static AnalyticsClient getInstance(Context context) { return instance; }

    public static void logError(Context c, String tag, String msg, Throwable t, String source) {
        Log.e(TAG, tag + ": " + msg + " (" + source + ")", t);
    }

    public static void logError(Context c, String msg, Throwable t, String source) {
        logError(c, "Error", msg, t, source);
    }

    public static void logWarning(Context c, String tag, String msg, Throwable t, String source) {
        Log.w(TAG, tag + ": " + msg + " (" + source + ")", t);
    }

    public static void reportError(Context c, String tag, String msg, Throwable t, String source) {
        logError(c, tag, msg, t, source);
    }

    public static void reportException(Context c, String tag, String msg, Throwable t, String source) {
        logError(c, tag, msg, t, source);
    }

    public static void reportPackageChange(Context c, String action, String data) { event("package", action, data); }

    public void onActivityStart(Activity a) { event("activity_start", a.getClass().getName()); }

    public void onActivityStop(Activity a) { event("activity_stop", a.getClass().getName()); }

    public void onScreenStart(Context c, String screen) { event("screen_start", screen); }

    public void onScreenStop(Context c, String screen) { event("screen_stop", screen); }

    public void reportThemeSelected(Context c, String theme) { event("theme", theme); }

    public void reportMarketSearch(Context c) { event("market_search"); }

    public void reportAutoText(Context c, boolean added, String key, String value) {
        event("autotext", added ? "added" : "removed", key, value);
    }

    public void setInputMethod(Context c, String inputMethod) { event("input_method", inputMethod); }

    public void reportExit(Context c, String screen, String state, String step) { event("exit", screen, state, step); }

    public void reportState(Context c, String state, String step) { event("state", state, step); }

    private static void event(String... fields) {
        Log.i(TAG, TextUtils.join(",", fields));
    }
}
