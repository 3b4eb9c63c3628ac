/*
 * Shows the bottom-row choices from BOTTOM_ROWS as a single-choice list and checks the one stored
 * in the bottom_row preference. A tap stores the tapped position and closes the screen. The stored
 * value is a list position, so reordering BOTTOM_ROWS changes what saved values mean.
 */
package com.solrefen.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrefen.android.StringIds;
import com.solrefen.android.settings.prefs.SettingsHelper;

/**
 * Chooses the keys of the keyboard's bottom row. The choice is kept as its index in the setting
 * "bottom_row"; picking one closes the screen.
 */
public class BottomRowSelection extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getPreferences is used below.
        SettingsHelper.init(this);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getTextArray(StringIds.BOTTOM_ROWS)));
        // Defaults to 0, the first entry, when nothing is stored.
        list.setItemChecked(SettingsHelper.getPreferences().getInt("bottom_row", 0), true);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes the value synchronously, before the activity closes.
        SettingsHelper.getPreferences().edit().putInt("bottom_row", position).commit();
        finish();
    }
}
