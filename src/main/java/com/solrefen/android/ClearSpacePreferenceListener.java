/*
 * Clears stored space when the preference is clicked, then shows an Ok dialog on the ManageSpace
 * screen.
 */
package com.solrefen.android;

import android.preference.Preference;

import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;

final class ClearSpacePreferenceListener implements Preference.OnPreferenceClickListener {
  final ManageSpace space;

  ClearSpacePreferenceListener(ManageSpace manageSpace) {
    space = manageSpace;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    SettingsHelper.clearSpace();
    DialogHelper.show(space, null, StringIds.clearSpaceDoneTitle, StringIds.clearSpaceDoneMessage,
        DialogButton.Ok);
    // True marks the click as handled.
    return true;
  }

}
