/*
 * Keeps its findings in static fields that refresh rebuilds from scratch: it clears them, walks
 * every installed application with its meta-data, sorts family packages into the one enhancement
 * client or the theme list, then marks the registry loaded. getThemePacks triggers the first
 * refresh itself, but getCurrentClient does not, so it returns null until refresh or getThemePacks
 * has run. Language-pack checks ask the package manager directly and touch no state.
 */
package com.solrefen.android.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed packages of the product family (com.solrefen.android.*), read from the package
 * manager: language packs, the current enhancement pack and the theme packs. refresh re-reads them.
 */
public final class ClientRegistry {
    private static final String FAMILY = "com.solrefen.android.";

    private static ClientPackage currentClient;
    private static final List<String> themePacks = new ArrayList<String>();
    private static boolean loaded;

    private ClientRegistry() {
    }

    /** The installed enhancement pack (a package whose name contains "emoji"), or null. */
    public static ClientPackage getCurrentClient() {
        return currentClient;
    }

    public static boolean isLanguagePackInstalled(Context context, String language) {
        try {
            // Example: language "fr" looks up com.solrefen.android.lang.fr; flags 0 request no
            // extra package data.
            context.getPackageManager().getPackageInfo(FAMILY + "lang." + language, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Package names of the installed theme packs, sorted; read on first use. */
    public static List<String> getThemePacks(Context context) {
        if (!loaded) {
            refresh(context);
        }
        // Returns the shared list itself, so a later refresh clears and refills what callers
        // already hold.
        return themePacks;
    }

    public static synchronized void refresh(Context context) {
        currentClient = null;
        themePacks.clear();
        final PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            final String name = app.packageName;
            if (!name.startsWith(FAMILY)) {
                continue;
            }
            // Tested before the theme prefix, so a theme package whose name contains "emoji"
            // becomes the client; with several matches the last one enumerated wins.
            if (name.toLowerCase().contains("emoji")) {
                currentClient = new ClientPackage(name, app.metaData == null ? 1 : app.metaData.getInt("tier", 1));
            } else if (name.startsWith(FAMILY + "theme")) {
                themePacks.add(name);
            }
        }
        Collections.sort(themePacks);
        loaded = true;
    }
}
