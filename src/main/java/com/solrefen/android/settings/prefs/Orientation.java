/*
 * getHeight lowercases the name into the key suffix, e.g. keyboard_height_portrait.
 */
package com.solrefen.android.settings.prefs;

/**
 * Screen orientation a keyboard height is kept for.
 */
public enum Orientation {
    PORTRAIT, LANDSCAPE
}
