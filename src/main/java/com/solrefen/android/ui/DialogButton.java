/*
 * Names the button sets that DialogHelper.show can put on a dialog.
 */
package com.solrefen.android.ui;

/** The buttons a dialog offers. */
public enum DialogButton {
    Ok, Yes_No
}
