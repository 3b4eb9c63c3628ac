/*
 * Stand-in for the client of the licence server, which cannot be had here. There is no server to
 * ask and no key: every check is refused (not licensed), whatever the start, settings or date.
 */
package com.solrefen.android.license.checker;

import android.content.Context;

import com.solrefen.android.license.callback.LicenseCallback;

/** Checks whether this install is licensed and tells the callback; here the answer is always no. */
public final class LicenseChecker {
    public LicenseChecker(Context context, LicensePolicy policy, String publicKey, int version) {
    }

    /** Refuses at once: there is no server that could grant a licence. */
    public void check(LicenseCallback callback, String packageName) {
        callback.onNotLicensed();
    }
}
