package com.solrefen.android.license.callback;

/** SKELETON */
public interface LicenseCallback {
    void onLicensed();
    void onNotLicensed();
    void onError(LicenseError reason);
    void onServerStatus(ServerConnectionStatus status);
}
