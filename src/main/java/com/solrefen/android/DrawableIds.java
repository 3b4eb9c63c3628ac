/*
 * Names the application's drawable resources through constants, each mirroring one entry of the
 * generated R class, so callers refer to images through this class. FeedbackHelper, for one, takes
 * its dialog icon from DIALOG_ICON.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * Drawable resources of the application.
 */
public final class DrawableIds {

    public static final int DIALOG_ICON = R.drawable.dialog_icon;
    /**
     * The enabled and not-enabled icon sets each come in variants suffixed 16, 9 and legacy,
     * matching their resource names one to one.
     */
    public static final int ENABLED_SUB_ICON_16 = R.drawable.enabled_sub_icon_16;
    public static final int ENABLED_SUB_ICON_9 = R.drawable.enabled_sub_icon_9;
    public static final int ENABLED_SUB_ICON_LEGACY = R.drawable.enabled_sub_icon_legacy;
    public static final int ENABLED_TEXT_ICON_16 = R.drawable.enabled_text_icon_16;
    public static final int ENABLED_TEXT_ICON_9 = R.drawable.enabled_text_icon_9;
    public static final int ENABLED_TEXT_ICON_LEGACY = R.drawable.enabled_text_icon_legacy;
    public static final int NOT_ENABLED_ICON_LEGACY = R.drawable.not_enabled_icon_legacy;
    public static final int NOT_ENABLED_SUB_ICON_16 = R.drawable.not_enabled_sub_icon_16;
    public static final int NOT_ENABLED_SUB_ICON_9 = R.drawable.not_enabled_sub_icon_9;
    public static final int NOT_ENABLED_TEXT_ICON_16 = R.drawable.not_enabled_text_icon_16;
    public static final int NOT_ENABLED_TEXT_ICON_9 = R.drawable.not_enabled_text_icon_9;
    public static final int SUB_ICON_11 = R.drawable.sub_icon_11;
    public static final int TAB_APPEARANCE = R.drawable.tab_appearance;
    public static final int TAB_DIVIDER = R.drawable.tab_divider;
    public static final int TAB_FUN_FACTORY = R.drawable.tab_fun_factory;
    public static final int TAB_LANGUAGES = R.drawable.tab_languages;
    public static final int TAB_PREDICTION = R.drawable.tab_prediction;
    public static final int TEXT_ICON_11 = R.drawable.text_icon_11;
    public static final int alertIcon = R.drawable.alert_icon;
    /**
     * Eighteen smiley images, numbered 0 to 17 after their resources, with no gaps in the
     * numbering.
     */
    public static final int smileyDrawable0 = R.drawable.smiley_0;
    public static final int smileyDrawable1 = R.drawable.smiley_1;
    public static final int smileyDrawable2 = R.drawable.smiley_2;
    public static final int smileyDrawable3 = R.drawable.smiley_3;
    public static final int smileyDrawable4 = R.drawable.smiley_4;
    public static final int smileyDrawable5 = R.drawable.smiley_5;
    public static final int smileyDrawable6 = R.drawable.smiley_6;
    public static final int smileyDrawable7 = R.drawable.smiley_7;
    public static final int smileyDrawable8 = R.drawable.smiley_8;
    public static final int smileyDrawable9 = R.drawable.smiley_9;
    public static final int smileyDrawable10 = R.drawable.smiley_10;
    public static final int smileyDrawable11 = R.drawable.smiley_11;
    public static final int smileyDrawable12 = R.drawable.smiley_12;
    public static final int smileyDrawable13 = R.drawable.smiley_13;
    public static final int smileyDrawable14 = R.drawable.smiley_14;
    public static final int smileyDrawable15 = R.drawable.smiley_15;
    public static final int smileyDrawable16 = R.drawable.smiley_16;
    public static final int smileyDrawable17 = R.drawable.smiley_17;

    /**
     * The class only carries constants and is never instantiated.
     */
    private DrawableIds() {
    }
}
