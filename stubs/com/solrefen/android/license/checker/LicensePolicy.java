package com.solrefen.android.license.checker;

import android.content.Context;

import com.solrefen.android.crypto.StringCrypto;

/** SKELETON */
public final class LicensePolicy {
    public LicensePolicy(Context context, StringCrypto crypto) { }
}
