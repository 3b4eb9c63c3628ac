/*
 * Registers itself with the given IME, from its constructor, for package add, install and remove
 * broadcasts. When the changed package's name contains "com.solrefen.android", it tells
 * SettingsHelper, reports the change to AnalyticsClient and refreshes ClientRegistry. For emoji
 * and theme packages it also updates the IME or the selected theme. Creating an instance is enough
 * to start receiving.
 */
package com.solrefen.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.ThemeRegistry;
import com.android.inputmethod.latin.LatinIME;

public class AItypePackageChangeReciver extends BroadcastReceiver {

	private LatinIME ime;

	public AItypePackageChangeReciver(LatinIME ime) {
		super();
		this.ime = ime;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);

		// These broadcasts carry the package as a "package:" URI, so the filter needs this scheme
		// to match any of them.
		intentFilter.addDataScheme("package");
		ime.registerReceiver(this, intentFilter);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// "package:" is 8 characters, so a length above 8 leaves at least one character after
		// substring(8); for example "package:com.solrefen.android.theme.blue" gives
		// "com.solrefen.android.theme.blue".
		if( null != ime && null != intent &&
				null != intent.getAction() &&
				null != intent.getDataString() &&
				intent.getDataString().length() > 8 &&
				intent.getDataString().startsWith("package")){
			// strip the "package:" prefix
			String packageName = intent.getDataString().substring(8);
			if(!TextUtils.isEmpty(packageName) && packageName.contains("com.solrefen.android")){
				SettingsHelper.onPackageChanged(intent.getAction(), intent.getDataString());
				// AnalyticsClient is initialised before each report because this receiver may run
				// before anything else has set it up.
				AnalyticsClient.init(ime);
                AnalyticsClient.reportPackageChange(ime, intent.getAction(), intent.getDataString());
				ClientRegistry.refresh(ime);
                if(packageName.toLowerCase().contains("emoji")){
                    ime.onEmojiPackageChanged();
                }
				// This runs for every one of the three actions, since the action is not checked
				// here.
				if(packageName.startsWith("com.solrefen.android.theme")){
                    SettingsHelper.setSelectedTheme(ThemeRegistry.getThemeForPackage(ime, packageName));

				}
			}

		}
	}

}
