/*
 * Lets the user pick the key font from a single-choice list and saves the list position as an int
 * under keyboard_font in the shared preferences. The same index selects a Typeface from FONTS, so
 * the labels in FONT_NAMES and the FONTS array must stay in the same order. Each pick is stored
 * first, then refreshPreview reapplies it to a sample line and asks a preview keyboard, built from
 * KEYBOARD_LAYOUT, to refresh its keys.
 */
package com.solrefen.android.settings.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinKeyboard;
import com.android.inputmethod.latin.LatinKeyboardView;
import com.solrefen.android.StringIds;
import com.solrefen.android.XmlIds;
import com.solrefen.android.settings.prefs.SettingsHelper;

/**
 * Chooses the font of the keys, kept as its index in the setting "keyboard_font". A sample line
 * and a preview keyboard show the choice; typing on the preview keyboard refreshes it.
 */
public class FontSelectionScreen extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Indexed by the stored setting; its length bounds the values getFont accepts.
     */
    private static final Typeface[] FONTS = {
        Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE
    };
    private TextView sample;
    private LatinKeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before every getPreferences call below.
        SettingsHelper.init(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        ListView fonts = new ListView(this);
        fonts.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fonts.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getTextArray(StringIds.FONT_NAMES)));
        // Pre-checks the saved font so the list opens on the current choice.
        fonts.setItemChecked(getFont(), true);
        fonts.setOnItemClickListener(this);
        // Zero height with weight 1 gives the list whatever height the sample line and keyboard
        // leave.
        layout.addView(fonts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        sample = new TextView(this);
        sample.setText(StringIds.FONT_PREVIEW_TEXT);
        layout.addView(sample);

        keyboardView = new LatinKeyboardView(this, null);
        keyboardView.setKeyboard(new LatinKeyboard(this, XmlIds.KEYBOARD_LAYOUT, null, null, false));
        keyboardView.setSelectionCallback(new FontSelectionListener(this));
        layout.addView(keyboardView);
        setContentView(layout);
        // Called last, after sample and keyboardView are assigned, because it uses both.
        refreshPreview();
    }

    /**
     * Reads the stored index and falls back to 0 when it lies outside FONTS; a stored 7 or -1 both
     * give 0, Typeface.DEFAULT.
     */
    private int getFont() {
        int font = SettingsHelper.getPreferences().getInt("keyboard_font", 0);
        return font >= 0 && font < FONTS.length ? font : 0;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes the new position before refreshPreview reads it back through getFont.
        SettingsHelper.getPreferences().edit().putInt("keyboard_font", position).commit();
        refreshPreview();
    }

    /** Shows the chosen font on the sample line and redraws the preview keyboard. */
    void refreshPreview() {
        sample.setTypeface(FONTS[getFont()]);
        keyboardView.refreshKeys();
    }
}
