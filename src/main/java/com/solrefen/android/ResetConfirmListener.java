package com.solrefen.android;

import android.content.DialogInterface;

import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;
import com.solrefen.api.prediction2.Blacklist;
import com.solrefen.c.d.language.UserLanguageManager;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
  final ManageSpacePreferenceListener owner;

  ResetConfirmListener(ManageSpacePreferenceListener managespacelistener) {
    owner = managespacelistener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only the positive button resets anything.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // The blacklist is user data too, and clearAllUserModels keeps it, so it is cleared here
      // either way. The done dialog is shown either way.
      UserLanguageManager.getInstance().clearAllUserModels();
      Blacklist.clear();

      DialogHelper.show(owner.owner, null, StringIds.resetDoneTitle, StringIds.resetDoneMessage,
          DialogButton.Ok);
    }
  }
}
