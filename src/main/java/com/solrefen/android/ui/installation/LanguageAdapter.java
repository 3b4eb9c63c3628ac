package com.solrefen.android.ui.installation;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solrefen.android.settings.ui.DetailedLocale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** SKELETON */
final class LanguageAdapter extends ArrayAdapter<DetailedLocale> {
    LanguageAdapter(Context context, int layout, DetailedLocale[] items) { super(context, layout, items); }
    List<Locale> getSelectedLocales() { return new ArrayList<Locale>(); }
}
