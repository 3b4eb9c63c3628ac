package com.solrefen.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/** SKELETON: keyboard themes. */
public final class ThemeRegistry {
    public static LinearLayout createCurrentThemeView(Context context) { throw new UnsupportedOperationException("not yet implemented"); }
    public static LinearLayout createThemeView(Context context, int index) { throw new UnsupportedOperationException("not yet implemented"); }
    public static int getCurrentThemeIndex() { throw new UnsupportedOperationException("not yet implemented"); }
    public static int getThemeCount(Context context) { throw new UnsupportedOperationException("not yet implemented"); }
    public static int getThemeForPackage(Context context, String packageName) { throw new UnsupportedOperationException("not yet implemented"); }
    public static Drawable getThemePreview(Context context, int index) { throw new UnsupportedOperationException("not yet implemented"); }
}
