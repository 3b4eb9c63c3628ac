/*
 * Maps each layout the code inflates to a named constant copied from the generated R class of the
 * tablet.p package, so callers depend on LayoutIds rather than on that class. Nothing here is ever
 * instantiated.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * Layout resources of the application.
 */
public final class LayoutIds {

    public static final int ACTIVATION_WIZARD_LAYOUT = R.layout.activation_wizard_layout;
    public static final int BASE_WINDOW_LAYOUT = R.layout.base_window_layout;
    public static final int LANGUAGE_ITEM_LAYOUT = R.layout.language_item_layout;
    public static final int MAIN_WINDOW_LAYOUT = R.layout.main_window_layout;
    public static final int SETTINGS_MAIN = R.layout.settings_main;
    public static final int TAB_INDICATOR = R.layout.tab_indicator;
    public static final int THEME_GALLERY = R.layout.theme_gallery;
    public static final int settingsDialog = R.layout.settings_dialog;

    private LayoutIds() {
    }
}
