/*
 * Runs a license check using values from the run properties and stores the outcome as the
 * color-mask mode through SettingsHelper. A licensed reply sets "always"; a not-licensed reply, an
 * UNSUPPORTED_REQUEST error or a disabled server connection set "only_when_transparent". Other
 * errors and statuses leave the mode unchanged. FeatureManager reads this mode to decide whether
 * to return MessageFeature and whether to rerun this check on finish input.
 */
package com.solrefen.android.tablet.feature;

import android.content.Context;
import android.provider.Settings;

import com.solrefen.android.crypto.StringCrypto;
import com.solrefen.android.license.callback.LicenseCallback;
import com.solrefen.android.license.callback.LicenseError;
import com.solrefen.android.license.callback.ServerConnectionStatus;
import com.solrefen.android.license.checker.LicenseChecker;
import com.solrefen.android.license.checker.LicensePolicy;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.tablet.p.R;
import com.solrefen.api.feature.FeatureTask;

import java.util.Properties;

public final class LicenseCheckFeature implements LicenseCallback, FeatureTask {

  @Override
  public Object run(Properties properties) {

    // The casts throw ClassCastException on the wrong type, and unboxing DictionaryVersion throws
    // NullPointerException if that key is missing.
    Context context = (Context) properties.get("Context");
    String dictionaryLoader = (String)properties.get("DictionaryLoader");
    String dictionaryName = (String)properties.get("DictionaryName");
    int dictionaryVersion = (Integer)properties.get("DictionaryVersion");

    // Both resource strings are used only to rewrite the loader text below.
    String replaceWithEmpty1 = context.getResources().getString(R.string.transparancy_level_b);
    String replaceWithEmpty2 = context.getResources().getString(R.string.transparancy_level_f);

    // ANDROID_ID differs between devices, so the crypto object given to LicensePolicy does too.
    StringCrypto aCrypto = new StringCrypto(dictionaryName, Settings.Secure
       .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "Sample Keyboard");

    // The checker gets the context, the policy, a fixed string constant and the dictionary
    // version.
    LicenseChecker checker = new LicenseChecker(context, new LicensePolicy(context,
        aCrypto), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApUtQFXUWc9HfyAZPgveMsbDtlCvQkdNLPQIrt5N8z5ynqdRzkL4YIeZqngOhiGNQBCSe5eP9TcvV9LGLrISZkTNRpJIzNEDeBYZK9IJ6jRj1ie4KqvnY5DSvFkQschTkY9qMkt5LF5Kz74mYaSSUKXteSHQn5+Bu5etVOIMV0gCKGB3N8GkNqSl0JXVXH5kJs2A/ldmhDeTAsqtCO+X/PyJD0oXKzDbejydlzG9QvfqWBWeuTzXZd7wlbNhyhQ6CPJ4MlQlAMr81u1l5/GBM96/PwQhesfe5ZlxBRKLoV9V4Slmz3xUeYc7NxnaEWdvtzKdbNb37mPGt56TSpF0IOwIDAQAB", dictionaryVersion);

    // This object is the callback, so the outcome arrives in the methods below. The loader text
    // has the first string removed and each occurrence of the second turned into a dot.
    checker.check(this, dictionaryLoader.replace(replaceWithEmpty1, "").replace(replaceWithEmpty2, "."));

    return null;
  }

  @Override
  public Object stop(Properties properties) {
    // Nothing to stop; the check is not tracked after it starts.
    return null;
  }

  @Override
  public void onLicensed() {
    SettingsHelper.setColorMaskMode("always");


  }

  @Override
  public void onError(LicenseError reason) {
        // Only UNSUPPORTED_REQUEST changes the mode; other errors keep whatever mode was stored
        // before.
        if (reason.equals(LicenseError.UNSUPPORTED_REQUEST)) {
               SettingsHelper.setColorMaskMode("only_when_transparent");
        }
  }


  @Override
  public void onNotLicensed() {
    SettingsHelper.setColorMaskMode("only_when_transparent");

  }

  @Override
  public void onServerStatus(ServerConnectionStatus status) {
    // Statuses are compared by enum name ignoring case, and only SERVER_CONNECTION_DISABLED has an
    // effect.
    if (ServerConnectionStatus.SERVER_CONNECTION_DISABLED.name().equalsIgnoreCase(status.name())) {
      SettingsHelper.setColorMaskMode("only_when_transparent");
    }
  }
}
