package com.solrefen.android.license.checker;

import android.content.Context;

import com.solrefen.android.license.callback.LicenseCallback;

/** SKELETON */
public final class LicenseChecker {
    public LicenseChecker(Context context, LicensePolicy policy, String publicKey, int version) { }
    public void check(LicenseCallback callback, String packageName) { callback.onNotLicensed(); }
}
