/*
 * Writes client log messages to Android logcat under one tag, prefixing each with the current
 * thread's name and "||". The debug flag is static and set by each constructor call, so the most
 * recently constructed logger decides it for every instance and for isDebugBuild.
 */
package com.solrefen.android.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solrefen.api.ClientLogger;

public final class LogcatLogger implements ClientLogger {
    private static final String TAG = "KeyboardApp";
    /**
     * Shared by every instance and by the static isDebugBuild, so a new logger overwrites the
     * value an earlier one set.
     */
    private static boolean debugEnabled;

    private static final String SEPARATOR = "||";

    public LogcatLogger(Context context) {
        // Reset first so that a null context, or a missing package entry, leaves debug off. Note
        // that debug() writes whatever this flag says.
        debugEnabled = false;
        if (null != context) {
            try {
                // builds whose version name contains "dev" are debug builds
                if (context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName.toLowerCase().contains("dev"))
                    debugEnabled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebugBuild()
    {
        return debugEnabled;
    }

    @Override
    public void debug(final String msg) {
        Log.d(TAG, withThreadName(msg));
    }

    @Override
    public void error(final String msg) {
        Log.e(TAG, withThreadName(msg));
    }

    @Override
    public void severe(final String msg) {
        Log.e(TAG, withThreadName(msg));
    }

    @Override
    public void severe(final String msg, final Throwable throwable) {
        Log.e(TAG, withThreadName(msg), throwable);
    }

    @Override
    public void info(final String msg) {
        Log.i(TAG, withThreadName(msg));
    }

    @Override
    public void warn(final String msg) {
        Log.w(TAG, withThreadName(msg));
    }

    @Override
    public void debug(final String msg, final Throwable throwable) {
        Log.d(TAG, withThreadName(msg), throwable);
    }

    @Override
    public void error(final String msg, final Throwable throwable) {
        Log.e(TAG, withThreadName(msg), throwable);
    }

    @Override
    public void warn(final String msg, final Throwable throwable) {
        Log.w(TAG, withThreadName(msg), throwable);
    }

    private static String withThreadName(final String msg) {
        // For example, a thread named "main" logging "x" produces "main||x".
        return new StringBuilder(Thread.currentThread().getName()).append(SEPARATOR).append(msg).toString();
    }
}
