/*
 * Maps the positions 0 to 17 to smiley drawable IDs. SmileySpanner pairs position i with the i-th
 * string in its smiley text array, so this order must match that array's order. The public index
 * fields simply hold their own positions.
 */
package com.solrefen.android.emoji;

import com.solrefen.android.DrawableIds;

/**
 * Package-private class used by SmileySpanner to get Smiley resource IDs for their
 * corresponding array indices in the resource array.
 */
final class SmileyIndex {

    /**
     * Eighteen entries; SmileySpanner throws IllegalStateException if its text array has a
     * different length.
     */
    private static final int[] smileyResIds = {
        DrawableIds.smileyDrawable0,
        DrawableIds.smileyDrawable1,
        DrawableIds.smileyDrawable2,
        DrawableIds.smileyDrawable3,
        DrawableIds.smileyDrawable4,
        DrawableIds.smileyDrawable5,
        DrawableIds.smileyDrawable6,
        DrawableIds.smileyDrawable7,
        DrawableIds.smileyDrawable8,
        DrawableIds.smileyDrawable9,
        DrawableIds.smileyDrawable10,
        DrawableIds.smileyDrawable11,
        DrawableIds.smileyDrawable12,
        DrawableIds.smileyDrawable13,
        DrawableIds.smileyDrawable14,
        DrawableIds.smileyDrawable15,
        DrawableIds.smileyDrawable16,
        DrawableIds.smileyDrawable17
    };

    // These *must* be in the order corresponding to the array in the resources.
    public static int smileyIndex0 = 0;
    public static int smileyIndex1 = 1;
    public static int smileyIndex2 = 2;
    public static int smileyIndex3 = 3;
    public static int smileyIndex4 = 4;
    public static int smileyIndex5 = 5;
    public static int smileyIndex6 = 6;
    public static int smileyIndex7 = 7;
    public static int smileyIndex8 = 8;
    public static int smileyIndex9 = 9;
    public static int smileyIndex10 = 10;
    public static int smileyIndex11 = 11;
    public static int smileyIndex12 = 12;
    public static int smileyIndex13 = 13;
    public static int smileyIndex14 = 14;
    public static int smileyIndex15 = 15;
    public static int smileyIndex16 = 16;
    public static int smileyIndex17 = 17;

    /**
     * Any index outside 0 to 17 throws ArrayIndexOutOfBoundsException.
     */
    public static int resourceIdAt(int index) {
        return smileyResIds[index];
    }
}
