/*
 * Builds and shows an AlertDialog with a fixed icon, a title and a message given as resource ids,
 * and either a Yes and No pair or a single OK button. All buttons go to the same listener, which
 * tells them apart by the which argument.
 */
package com.solrefen.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solrefen.android.DrawableIds;
import com.solrefen.android.StringIds;
import com.solrefen.android.tablet.p.R;

/**
 * Shows a message dialog with a title, a message and the given buttons. The listener (may be null)
 * gets the clicks: Ok gives one positive OK button, Yes_No a positive Yes and a negative No.
 */
public final class DialogHelper {

    /**
     * No instances; the class only provides the static show.
     */
    private DialogHelper() {
    }

    public static void show(Context context, DialogInterface.OnClickListener listener, int title, int message,
            DialogButton buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(DrawableIds.DIALOG_ICON);
        builder.setTitle(title);
        builder.setMessage(message);
        // Only Yes_No gets two buttons; Ok, and also a null buttons value, fall through to the
        // single OK.
        if (buttons == DialogButton.Yes_No) {
            builder.setPositiveButton(R.string.setup_yes, listener);
            builder.setNegativeButton(R.string.setup_no, listener);
        } else {
            builder.setPositiveButton(StringIds.OK_BUTTON, listener);
        }
        builder.create().show();
    }
}
