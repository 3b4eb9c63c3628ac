package com.solrefen.android.ui.installation;

import android.content.DialogInterface;

/** SKELETON */
final class PickerFailureListener implements DialogInterface.OnClickListener {
    final ActivationWizard wizard;
    PickerFailureListener(ActivationWizard wizard) { this.wizard = wizard; }
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
