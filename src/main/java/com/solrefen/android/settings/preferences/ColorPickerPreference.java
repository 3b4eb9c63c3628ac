/*
 * Keeps the chosen colour as a persisted int and mirrors it in the summary. A click opens a list
 * built from COLOR_NAMES, optionally headed by the default label; the dialog callback maps the
 * tapped row back to a palette entry, lets the change listener veto it, then persists it.
 * showDefaultOption and setDefaultOptionLabel may come in either order, since each recomputes the
 * summary.
 */
package com.solrefen.android.settings.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.solrefen.android.StringIds;

/**
 * A preference that picks a colour from a palette and keeps it as an int. Its summary shows the
 * colour. After showDefaultOption the list also offers the "default" colour 0, which leaves the
 * theme's own colour in place.
 */
public class ColorPickerPreference extends Preference implements DialogInterface.OnClickListener {
    /** The colours offered, in the order of the names in StringIds.COLOR_NAMES. */
    private static final int[] PALETTE = {
        0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFFFF0000, 0xFFFFA500, 0xFFFFFF00, 0xFF409E3D,
        0xFF0000FF, 0xFF800080, 0x80000000, 0x80FFFFFF
    };
    private int color;
    private int defaultColor;
    private boolean defaultOption;
    private String defaultLabel;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Called only when the XML gives a default value; otherwise defaultColor stays 0.
        defaultColor = a.getInt(index, 0);
        return defaultColor;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // setColor also persists, so the XML default is written out on first use.
        setColor(restorePersistedValue ? getPersistedInt(defaultColor) : (Integer) defaultValue);
    }

    @Override
    protected void onClick() {
        CharSequence[] names = getContext().getResources().getTextArray(StringIds.COLOR_NAMES);
        CharSequence[] items = names;
        if (defaultOption) {
            items = new CharSequence[names.length + 1];
            items[0] = defaultLabel;
            System.arraycopy(names, 0, items, 1, names.length);
        }
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(items, this).show();
    }

    /** A colour picked in the list: the change listener may refuse it, else it is kept. */
    public void onClick(DialogInterface dialog, int which) {
        // With the default row, row 0 gives 0 and row 3 gives PALETTE[2]; without it, row 3 gives
        // PALETTE[3].
        int picked = defaultOption ? (which == 0 ? 0 : PALETTE[which - 1]) : PALETTE[which];
        if (callChangeListener(picked)) {
            setColor(picked);
        }
    }

    private void setColor(int value) {
        color = value;
        persistInt(value);
        updateSummary();
    }

    /** Shows the default colour again, after SettingsHelper.resetDefaults removed the stored one. */
    public void resetToDefault() {
        setColor(defaultColor);
    }

    private void updateSummary() {
        // The label replaces the hex text only when all three conditions hold; a stored 0 without
        // the option shows "#00000000".
        setSummary(defaultOption && color == 0 && defaultLabel != null ? defaultLabel : toColorSummary(color));
    }

    public void showDefaultOption() {
        defaultOption = true;
        updateSummary();
    }

    public void setDefaultOptionLabel(String label) {
        defaultLabel = label;
        updateSummary();
    }

    /** The colour as "#AARRGGBB". */
    public static String toColorSummary(int color) {
        // %08X pads to eight digits and prints negative ints unsigned, so 0xFF000000 becomes
        // "#FF000000".
        return String.format("#%08X", color);
    }
}
