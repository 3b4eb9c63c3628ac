/*
 * Stand-in for the client of the licence server, which cannot be had here. There is no server to
 * ask and no key: every check is refused (not licensed), whatever the start, settings or date.
 */
package com.solrefen.android.license.callback;

/** Told the outcome of a licence check. */
public interface LicenseCallback {
    void onLicensed();

    void onNotLicensed();

    void onError(LicenseError reason);

    void onServerStatus(ServerConnectionStatus status);
}
