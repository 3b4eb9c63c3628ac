/*
 * Gathers the application's string and string-array resource ids under stable names, so code
 * refers to StringIds rather than to the generated R class of the tablet.p package. Every field is
 * a plain copy of an R id, so two fields naming the same resource are interchangeable and a
 * renamed resource needs a change only here. Ids resolve through Context.getString or
 * Resources.getTextArray, which pick the entry for the device's current locale.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * String resources of the application.
 */
public final class StringIds {

    public static final int APPEARANCE_TAB_DESCRIPTION = R.string.appearance_tab_description;
    public static final int AUTOTEXT_DIALOG_MESSAGE = R.string.autotext_dialog_message;
    public static final int AUTOTEXT_DIALOG_TITLE = R.string.autotext_dialog_title;
    public static final int CLEAR_MODEL_MESSAGE = R.string.clear_model_message;
    public static final int CLEAR_MODEL_TITLE = R.string.clear_model_title;
    public static final int CONFIRM_MESSAGE = R.string.confirm_message;
    public static final int CONFIRM_TITLE = R.string.confirm_title;
    public static final int CONTINUE_BUTTON = R.string.continue_button;
    public static final int CUSTOM_COLORS_MESSAGE = R.string.custom_colors_message;
    public static final int DEFAULT_SUMMARY = R.string.default_summary;
    public static final int ENABLE_BODY_FORMAT = R.string.enable_body_format;
    public static final int ENABLE_BUTTON_FORMAT = R.string.enable_button_format;
    public static final int ENABLE_TITLE_FORMAT = R.string.enable_title_format;
    public static final int ERROR_MESSAGE = R.string.error_message;
    public static final int ERROR_TITLE = R.string.error_title;
    public static final int FILE_TOO_LARGE = R.string.file_too_large;
    public static final int FUN_FACTORY_TAB_DESCRIPTION = R.string.fun_factory_tab_description;
    public static final int IMAGE_LOAD_FAILED = R.string.image_load_failed;
    public static final int LANGUAGES_TAB_DESCRIPTION = R.string.languages_tab_description;
    public static final int LATER_BUTTON = R.string.later_button;
    public static final int OK_BUTTON = R.string.ok;
    public static final int OPEN_BUTTON_TEXT = R.string.open_button_text;
    public static final int PREDICTION_TAB_DESCRIPTION = R.string.prediction_tab_description;
    public static final int SELECT_BODY_FORMAT = R.string.select_body_format;
    public static final int SELECT_TITLE_FORMAT = R.string.select_title_format;
    public static final int USE_SERVER_MESSAGE = R.string.use_server_message;
    public static final int USE_SERVER_TITLE = R.string.use_server_title;
    public static final int autoTextUnavailableMessage = R.string.auto_text_unavailable_message;
    public static final int autoTextUnavailableTitle = R.string.auto_text_unavailable_title;
    public static final int clearSpaceDoneMessage = R.string.clear_space_done_message;
    public static final int clearSpaceDoneTitle = R.string.clear_space_done_title;
    /**
     * Same resource as IMAGE_LOAD_FAILED above, so editing that string changes the text shown
     * under both names.
     */
    public static final int imageLoadFailed = R.string.image_load_failed;
    public static final int imagePickerErrorMessage = R.string.image_picker_error_message;
    public static final int imagePickerErrorTitle = R.string.image_picker_error_title;
    public static final int imageTooBig = R.string.image_too_big;
    /**
     * Same resource as OK_BUTTON above; both names resolve to identical text.
     */
    public static final int ok = R.string.ok;
    public static final int predictionUnavailableMessage = R.string.prediction_unavailable_message;
    public static final int predictionUnavailableTitle = R.string.prediction_unavailable_title;
    public static final int resetConfirmMessage = R.string.reset_confirm_message;
    public static final int resetConfirmTitle = R.string.reset_confirm_title;
    public static final int resetDoneMessage = R.string.reset_done_message;
    public static final int resetDoneTitle = R.string.reset_done_title;
    public static final int settingsDialogAppearance = R.string.settings_dialog_appearance;
    public static final int settingsDialogClose = R.string.settings_dialog_close;
    public static final int settingsDialogFunFactory = R.string.settings_dialog_fun_factory;
    public static final int settingsDialogLanguages = R.string.settings_dialog_languages;
    public static final int settingsDialogPrediction = R.string.settings_dialog_prediction;
    public static final int userDataClearedMessage = R.string.user_data_cleared_message;
    public static final int userDataClearedTitle = R.string.user_data_cleared_title;

    // Settings screens (res/values/strings_settings.xml)
    public static final int ABOUT_VERSION = R.string.about_version;
    /**
     * AItypeAboutScreen reads this and ABOUT_VERSION above with getString(id, arg), so each entry
     * needs a format placeholder for that argument: the version name, possibly empty, for
     * ABOUT_VERSION and the server name here.
     */
    public static final int ABOUT_SERVER = R.string.about_server;
    public static final int AUTOTEXT_EMPTY = R.string.autotext_empty;
    public static final int AUTOTEXT_DELETE = R.string.autotext_delete;
    public static final int AUTOTEXT_DELETE_TITLE = R.string.autotext_delete_title;
    public static final int AUTOTEXT_DELETE_MESSAGE = R.string.autotext_delete_message;
    public static final int FONT_PREVIEW_TEXT = R.string.font_preview_text;
    /**
     * Array resources, not strings, though kept in this class; they are read as arrays, as
     * ColorPickerPreference does with COLOR_NAMES through getTextArray.
     */
    public static final int BOTTOM_ROWS = R.array.bottom_rows;
    /**
     * Names matched by position to ColorPickerPreference.PALETTE: entry i labels PALETTE[i], so
     * this array may not be longer than the palette, and reordering one needs the same reordering
     * of the other.
     */
    public static final int COLOR_NAMES = R.array.color_names;
    public static final int FONT_NAMES = R.array.font_names;

    private StringIds() {
    }
}
