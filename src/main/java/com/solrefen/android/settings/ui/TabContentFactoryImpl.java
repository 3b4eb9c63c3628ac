/*
 * Supplies the same root view as the content of every tab; the tag is not used.
 */
package com.solrefen.android.settings.ui;

import android.view.View;
import android.widget.TabHost;

final class TabContentFactoryImpl implements TabHost.TabContentFactory
{
	 TabContentFactoryImpl ( SettingsMain settingsMain, View root )
	{
		this.settingsMain = settingsMain;
		this.root = root;
	}


	final SettingsMain settingsMain;
	private final View root;
	@Override
	public View createTabContent ( final String tag )
	{
		return root;
	}
	
}
