package com.solrefen.android.client;

import android.content.Context;

/** SKELETON: installed packages of the product family. */
public final class ClientRegistry {
    public static ClientInfo2 getCurrentClient() { return null; }
    public static boolean isLanguagePackInstalled(Context context, String language) { return false; }
    public static void refresh(Context context) { }
}
