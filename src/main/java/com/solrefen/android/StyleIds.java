/*
 * Holds only the application theme's style id, copied from the generated R class.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * Styles of the application.
 */
public final class StyleIds {

    public static final int THEME = R.style.AppTheme;

    private StyleIds() {
    }
}
