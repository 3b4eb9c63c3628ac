/*
 * Subclasses Keyboard so the key height can be changed after parsing. The constructor caches the
 * parsed key height and total height, and layOut then rewrites every key's y and height, and its x
 * and width when scaling. The overridden getters return the cached values, so callers see the new
 * sizes. A spec with a positive key height is applied at construction.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;

import com.solrefen.tablet.KeyboardSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A keyboard layout read from keyboard XML, from the given resources (another package's) or the
 * context's own. A spec gives the width to lay the keys out in and the key height; the key height
 * can be changed and the keys scaled afterwards. The layout is the same on tablets and phones.
 */
public class LatinKeyboard extends Keyboard {
    private int keyHeight;
    private int totalHeight;

    public LatinKeyboard(Context context, int xmlLayoutResId, Resources resources, KeyboardSpec spec, boolean tablet) {
        // The width comes from the spec when it is positive, else from the display width; the
        // display height is always passed as the height.
        super(withResources(context, resources), xmlLayoutResId, 0,
                spec != null && spec.width > 0 ? spec.width : context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        keyHeight = super.getKeyHeight();
        totalHeight = super.getHeight();
        if (spec != null && spec.keyHeight > 0) {
            applyKeyHeight(spec.keyHeight);
        }
    }

    private static Context withResources(Context context, final Resources resources) {
        // The wrapper makes the parent read the layout XML from the given resources instead of the
        // context's own.
        return resources == null ? context : new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** Gives every key the height and stacks the rows again, keeping the gap between rows. */
    public void applyKeyHeight(int height) {
        layOut(1.0, height, getVerticalGap());
    }

    /** Scales key widths and positions by the factor; rows get keyHeight * factor and the gap. */
    public void scaleKeys(double factor, int keyHeight, int gap) {
        // The height is truncated after scaling: a key height of 50 and a factor of 1.5 give 75.
        layOut(factor, (int) (keyHeight * factor), gap);
    }

    private void layOut(double widthFactor, int height, int rowGap) {
        final List<Key> keys = getKeys();
        // Rows are the distinct key tops in ascending order. The list is built before any key
        // moves, so each key looks up its original top. Tops 0, 60 and 120 with height 80 and gap
        // 4 become 0, 84 and 168, with a total height of 248.
        final TreeSet<Integer> tops = new TreeSet<Integer>();
        for (Key key : keys) {
            tops.add(key.y);
        }
        final List<Integer> rows = new ArrayList<Integer>(tops);
        totalHeight = 0;
        for (Key key : keys) {
            key.y = rows.indexOf(key.y) * (height + rowGap);
            key.height = height;
            key.x = (int) (key.x * widthFactor);
            key.width = (int) (key.width * widthFactor);
            totalHeight = Math.max(totalHeight, key.y + height);
        }
        keyHeight = height;
    }

    @Override
    public int getKeyHeight() {
        return keyHeight;
    }

    @Override
    public int getHeight() {
        return totalHeight;
    }
}
