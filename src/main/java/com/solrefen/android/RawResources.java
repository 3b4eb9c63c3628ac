/*
 * Holds the id of the one bundled raw data file, copied from R.raw.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * Raw resources of the application.
 */
public final class RawResources {

    public static final int defaultData = R.raw.eng_data_0;

    private RawResources() {
    }
}
