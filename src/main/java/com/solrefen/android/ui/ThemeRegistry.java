/*
 * Maps a single theme index onto two ranges: indexes below the built-in count pick a built-in name
 * and colour, and higher ones pick a theme pack from ClientRegistry's list. Every lookup calls
 * ClientRegistry.getThemePacks again, so an index keeps its meaning only while that list keeps its
 * order. createThemeView builds a fresh view for an index. Out-of-range indexes fall back to the
 * first built-in theme everywhere. The current theme is SettingsHelper's selected index.
 */
package com.solrefen.android.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.LatinKeyboardView;
import com.android.inputmethod.latin.SuggestionStrip;
import com.solrefen.android.client.ClientRegistry;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.tablet.p.R;

import java.util.List;

/**
 * Keyboard themes: the built-in ones first, then one per installed theme pack (ClientRegistry's
 * order). A theme view holds the suggestion strip (child 0) and the keyboard view (child 1, id 5)
 * in the theme's colour; previews are plain swatches of that colour.
 */
public final class ThemeRegistry {
    /**
     * Parallel to BUILT_IN_COLORS, whose length serves as the built-in count, so the two arrays
     * must stay the same length.
     */
    private static final int[] BUILT_IN_NAMES = {R.string.theme_light, R.string.theme_dark};
    private static final int[] BUILT_IN_COLORS = {0xFFD0D0D0, 0xFF202020};
    /**
     * Every pack theme gets this one colour; packs differ only by name.
     */
    private static final int PACK_COLOR = 0xFF304A70;

    private ThemeRegistry() {
    }

    public static LinearLayout createCurrentThemeView(Context context) {
        return createThemeView(context, getCurrentThemeIndex());
    }

    public static LinearLayout createThemeView(Context context, int index) {
        final LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(new SuggestionStrip(context));
        final LatinKeyboardView keyboardView = new LatinKeyboardView(context, null);
        // A fixed id, so holders of the theme view can look the keyboard up with findViewById(5).
        keyboardView.setId(5);
        keyboardView.setThemeName(getThemeName(context, index));
        keyboardView.setBackgroundColor(getColor(context, index));
        view.addView(keyboardView);
        return view;
    }

    public static int getCurrentThemeIndex() {
        return SettingsHelper.getSelectedTheme();
    }

    public static int getThemeCount(Context context) {
        // With two built-ins and three installed packs, for example, the count is 5, covering
        // indexes 0 to 4.
        return BUILT_IN_COLORS.length + ClientRegistry.getThemePacks(context).size();
    }

    /** The index of the pack's theme, or the first theme when the pack is not installed. */
    public static int getThemeForPackage(Context context, String packageName) {
        // A pack at list position 1 maps to index 2 + 1 = 3; a package not in the list gives -1
        // and so theme 0.
        final int pack = ClientRegistry.getThemePacks(context).indexOf(packageName);
        return pack < 0 ? 0 : BUILT_IN_COLORS.length + pack;
    }

    public static Drawable getThemePreview(Context context, int index) {
        return new ColorDrawable(getColor(context, index));
    }

    /** A built-in theme's name, or the theme pack's label; an unknown index names the first theme. */
    public static CharSequence getThemeName(Context context, int index) {
        final String pack = getPack(context, index);
        if (pack == null) {
            // builtIn bounds the array access, because getPack also returns null for indexes past
            // the packs.
            return context.getString(BUILT_IN_NAMES[builtIn(index)]);
        }
        final PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pack, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return pack;
        }
    }

    private static int getColor(Context context, int index) {
        // Same split as getThemeName: the pack colour when getPack finds a pack, otherwise the
        // built-in colour for the clamped index.
        return getPack(context, index) != null ? PACK_COLOR : BUILT_IN_COLORS[builtIn(index)];
    }

    /**
     * Passes only indexes 1 up to the built-in count minus one; 0, negative numbers and any larger
     * index all become 0.
     */
    private static int builtIn(int index) {
        return index > 0 && index < BUILT_IN_COLORS.length ? index : 0;
    }

    private static String getPack(Context context, int index) {
        final List<String> packs = ClientRegistry.getThemePacks(context);
        // With two built-ins, index 3 becomes pack 1 and index 1 becomes -1; a negative or
        // too-large pack number yields null.
        final int pack = index - BUILT_IN_COLORS.length;
        return pack >= 0 && pack < packs.size() ? packs.get(pack) : null;
    }
}
