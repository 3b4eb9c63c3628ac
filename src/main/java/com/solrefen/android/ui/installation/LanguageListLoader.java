/*
 * Collects candidate languages from three sources into one map keyed by Locale.toString, so each
 * locale appears once however many sources name it: the AssetManager's locales, installed packages
 * whose names start with the pack prefix, and English, which is always added. Every entry then
 * gets its flags, including whether it is among the saved languages, and the list is sorted by
 * DetailedLocale's own ordering. The device flag is set only in the first pass; the other flags
 * are computed for every entry afterwards.
 */
package com.solrefen.android.ui.installation;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.solrefen.android.client.ClientRegistry;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.settings.ui.DetailedLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the language list: the device's locales and the languages of the installed language
 * packs, sorted by name, each with its flags. English is built in; other languages need their
 * pack (com.solrefen.android.lang.&lt;code&gt;). The saved languages are checked.
 */
final class LanguageListLoader {

    private static final String PACK_PREFIX = "com.solrefen.android.lang.";

    private final Context context;

    LanguageListLoader(Context context) {
        this.context = context;
    }

    List<DetailedLocale> load() {
        Map<String, DetailedLocale> items = new LinkedHashMap<String, DetailedLocale>();
        for (String tag : context.getAssets().getLocales()) {
            // Underscores become hyphens because forLanguageTag parses hyphenated tags; pt_BR
            // becomes pt-BR and so locale pt_BR.
            Locale locale = Locale.forLanguageTag(tag.replace('_', '-'));
            // Tags with no language, such as an empty one, or with a script, such as zh-Hans-CN,
            // are left out.
            if (locale.getLanguage().length() > 0 && locale.getScript().length() == 0) {
                get(items, locale).supportedByDevice = true;
            }
        }
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // The rest of the package name is taken as the language, so
            // com.solrefen.android.lang.de yields locale de.
            if (app.packageName.startsWith(PACK_PREFIX)) {
                get(items, new Locale(app.packageName.substring(PACK_PREFIX.length())));
            }
        }
        get(items, Locale.ENGLISH);

        String saved = SettingsHelper.getLanguages();
        // The saved value is a comma-separated list of Locale.toString forms, and with nothing
        // saved no item is checked. Matching is exact: a saved en checks en but not en_US.
        List<String> selected = saved == null ? Collections.<String>emptyList() : Arrays.asList(saved.split(","));
        List<DetailedLocale> list = new ArrayList<DetailedLocale>(items.values());
        for (DetailedLocale item : list) {
            String language = item.locale.getLanguage();
            item.localeSelected = selected.contains(item.locale.toString());
            item.lpInstalled = ClientRegistry.isLanguagePackInstalled(context, language);
            // English counts as supported without a pack; any other language needs ClientRegistry
            // to report its pack as installed.
            item.supportedByAItype = language.equals("en") || item.lpInstalled;
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Returns the existing entry for the locale or creates and stores one on first sight, so later
     * passes set flags on the same object.
     */
    private static DetailedLocale get(Map<String, DetailedLocale> items, Locale locale) {
        DetailedLocale item = items.get(locale.toString());
        if (item == null) {
            item = new DetailedLocale(locale);
            items.put(locale.toString(), item);
        }
        return item;
    }
}
