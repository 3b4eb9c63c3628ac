/*
 * Closes an Ok dialog for ManageSpacePreferenceListener.
 */
package com.solrefen.android;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  final ManageSpacePreferenceListener owner;

  DismissDialogListener(ManageSpacePreferenceListener managespacelistener) {
    owner = managespacelistener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Any other button leaves the dialog open.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      dialog.dismiss();
    }
  }
}
