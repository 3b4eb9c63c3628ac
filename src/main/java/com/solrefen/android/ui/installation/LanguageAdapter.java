/*
 * Renders DetailedLocale items into rows inflated from the layout id given at construction; that
 * layout must contain the setup_language_check box and the setup_language_flags text. The box
 * label is the locale's name in that same locale, and toggling the box writes straight into the
 * item's localeSelected. getSelectedLocales later reads those flags back, so the items, not the
 * views, hold the user's choice.
 */
package com.solrefen.android.ui.installation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrefen.android.settings.ui.DetailedLocale;
import com.solrefen.android.tablet.p.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows each language as a check box with its name in its own language, and a line with its
 * flags. Checking a box sets the item's localeSelected.
 */
final class LanguageAdapter extends ArrayAdapter<DetailedLocale> {

    private final int layout;

    LanguageAdapter(Context context, int layout, DetailedLocale[] items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing row is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        final DetailedLocale item = getItem(position);
        CheckBox check = (CheckBox) view.findViewById(R.id.setup_language_check);
        // The listener is cleared before setChecked because a recycled box still carries its
        // previous item's listener, which would otherwise write this item's state into that item.
        check.setOnCheckedChangeListener(null);
        // A French locale, for example, is shown as français.
        check.setText(item.locale.getDisplayName(item.locale));
        check.setChecked(item.localeSelected);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.localeSelected = checked;
            }
        });
        TextView flags = (TextView) view.findViewById(R.id.setup_language_flags);
        flags.setText(describe(item));
        return view;
    }

    /**
     * Starts with the supported or the no-pack text, then appends the installed and not-on-device
     * notes after commas. An item supported through its installed pack and missing from the device
     * gets all three parts.
     */
    private String describe(DetailedLocale item) {
        Context c = getContext();
        String text = c.getString(item.supportedByAItype ? R.string.setup_language_supported : R.string.setup_language_no_pack);
        if (item.lpInstalled) {
            text += ", " + c.getString(R.string.setup_language_pack_installed);
        }
        if (!item.supportedByDevice) {
            text += ", " + c.getString(R.string.setup_language_not_on_device);
        }
        return text;
    }

    /** The checked locales in list order. */
    List<Locale> getSelectedLocales() {
        List<Locale> selected = new ArrayList<Locale>();
        // Walks the items in adapter order, so the result follows the displayed order.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).localeSelected) {
                selected.add(getItem(i).locale);
            }
        }
        return selected;
    }
}
