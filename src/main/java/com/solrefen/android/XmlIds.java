/*
 * MANAGE_SPACE_PREFS is read by ManageSpace and must declare the clear_space and reset_user_model
 * keys it looks up; the rest are plain copies of R.xml ids.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * XML resources: preference screens and the keyboard layout.
 */
public final class XmlIds {

    public static final int FUN_FACTORY_PREFS = R.xml.fun_factory_prefs;
    public static final int KEYBOARD_LAYOUT = R.xml.keyboard_layout;
    public static final int PREDICTION_PREFS = R.xml.prediction_prefs;
    public static final int APPEARANCE_PREFS = R.xml.appearance_prefs;
    public static final int MANAGE_SPACE_PREFS = R.xml.manage_space_prefs;

    private XmlIds() {
    }
}
