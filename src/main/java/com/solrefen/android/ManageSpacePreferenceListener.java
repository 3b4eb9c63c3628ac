/*
 * Handles the manage-space click. When prediction is available it asks for confirmation, with
 * ResetConfirmListener handling the answer; otherwise it shows an Ok notice that
 * DismissDialogListener closes.
 */
package com.solrefen.android;

import android.preference.Preference;

import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;
import com.solrefen.api.ClientServices;

final class ManageSpacePreferenceListener implements Preference.OnPreferenceClickListener {

  /**
   * ResetConfirmListener reaches this screen through owner.owner to show its done dialog.
   */
  final ManageSpace owner;

  ManageSpacePreferenceListener(ManageSpace manageSpace) {
    owner = manageSpace;
  }

  public final boolean onPreferenceClick(Preference preference) {
    if (ClientServices.isPredictionAvailable()) {
      DialogHelper.show(owner, new ResetConfirmListener(this), StringIds.resetConfirmTitle,
          StringIds.resetConfirmMessage, DialogButton.Yes_No);
    } else {
      DialogHelper.show(owner, new DismissDialogListener(this), StringIds.predictionUnavailableTitle,
          StringIds.predictionUnavailableMessage, DialogButton.Ok);
    }
    // True marks the click as handled.
    return true;
  }


}
