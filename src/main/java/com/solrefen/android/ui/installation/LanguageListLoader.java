package com.solrefen.android.ui.installation;

import android.content.Context;

import com.solrefen.android.settings.ui.DetailedLocale;

import java.util.ArrayList;
import java.util.List;

/** SKELETON */
final class LanguageListLoader {
    LanguageListLoader(Context context) { }
    List<DetailedLocale> load() { return new ArrayList<DetailedLocale>(); }
}
