/*
 * Stand-in for the client of the licence server, which cannot be had here. There is no server to
 * ask and no key: every check is refused (not licensed), whatever the start, settings or date.
 */
package com.solrefen.android.license.checker;

import android.content.Context;

import com.solrefen.android.crypto.StringCrypto;

/** Where the client would keep the server's answers; with no server there are none to keep. */
public final class LicensePolicy {
    public LicensePolicy(Context context, StringCrypto crypto) {
    }
}
