/*
 * Dialog button handler that dismisses its dialog, used for the auto-text notice in the main
 * window.
 */
package com.solrefen.android.ui.installation;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final AItypeMainWindow window;

    DialogDismissListener(AItypeMainWindow window) {
	this.window = window;
    }

    public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }

}
