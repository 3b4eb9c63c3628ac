/*
 * Handles OK on the dialog shown when the input method picker cannot be opened; it only dismisses
 * that dialog, so the wizard stays on the page it was on.
 */
package com.solrefen.android.ui.installation;

import android.content.DialogInterface;

/**
 * OK of the dialog shown when the input method picker cannot be opened: closes the dialog and
 * leaves the wizard on its page.
 */
final class PickerFailureListener implements DialogInterface.OnClickListener {

    final ActivationWizard wizard;

    PickerFailureListener(ActivationWizard wizard) {
        this.wizard = wizard;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
