/*
 * Prediction settings screen. It inflates its preferences and wires click handlers for clearing
 * the user model, the server option, statistics and the auto-text editor. On devices without a
 * hardware keyboard it removes the hard-key prediction option. onPreferenceClick chooses a dialog
 * by which preference was tapped and by the debug flag.
 */
package com.solrefen.android.settings.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.solrefen.android.StringIds;
import com.solrefen.android.XmlIds;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;
import com.solrefen.api.ClientServices;

public class PredictionSettings extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    private Preference clearUserModelPreference;
    /**
     * Compared by identity in onPreferenceClick to recognise taps on the server checkbox.
     */
    CheckBoxPreference useServerPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsHelper.init(getApplicationContext());
        addPreferencesFromResource(XmlIds.PREDICTION_PREFS);


        // The three groups and each child key below must exist in the XML. findPreference returns
        // null otherwise, and the listener calls would throw.
        PreferenceGroup predictionGroup = (PreferenceGroup) findPreference("prediction_settings");
        PreferenceGroup languageGroup = (PreferenceGroup) findPreference("user_language");
        PreferenceGroup serverGroup = (PreferenceGroup) findPreference("server_settings");

        clearUserModelPreference = languageGroup.findPreference("clear_user_model");
        clearUserModelPreference.setOnPreferenceClickListener(this);

        useServerPreference = (CheckBoxPreference) serverGroup.findPreference("use_server");
        useServerPreference.setOnPreferenceClickListener(this);

        findPreference("statistics").setOnPreferenceClickListener(new AboutClickListener(this));

        // without a hardware keyboard the hard-key prediction setting is not needed
        if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
            Preference predOnHardKeys = predictionGroup.findPreference("prediction_on_hardkeys");
            predictionGroup.removePreference(predOnHardKeys);
        }

        Preference autoTextPreference = languageGroup.findPreference("auto_text_editor");
        autoTextPreference.setOnPreferenceClickListener(new AutoTextClickListener(this, this));
    }

    /**
     * Branch order matters: when debug is off, clearing the user model only shows an OK dialog, so
     * the Yes/No confirm for clearing is reached only when debug is on. The server box already
     * holds its new state when this runs, so the Yes/No dialog appears only when the tap left it
     * unchecked.
     */
    public boolean onPreferenceClick(Preference preference) {
        if (!ClientServices.isDebugEnabled() && preference == clearUserModelPreference) {
            DialogHelper.show(PredictionSettings.this,
                    new DismissOnOkListener(this),
                    StringIds.CLEAR_MODEL_TITLE,
                    StringIds.CLEAR_MODEL_MESSAGE,
                    DialogButton.Ok);

        } else if (preference == useServerPreference) {
            if (!useServerPreference.isChecked()) {
                DialogHelper.show(PredictionSettings.this, new CancelCheckListener(this),
                        StringIds.USE_SERVER_TITLE, StringIds.USE_SERVER_MESSAGE, DialogButton.Yes_No);
            }
        } else if (preference == clearUserModelPreference) {
            DialogHelper.show(PredictionSettings.this, new ConfirmMessageListener(PredictionSettings.this, this),
                    StringIds.CONFIRM_TITLE, StringIds.CONFIRM_MESSAGE, DialogButton.Yes_No);
        }
        // Always reports the click as handled, so no intent set on the preference is launched.
        return true;
    }
}
