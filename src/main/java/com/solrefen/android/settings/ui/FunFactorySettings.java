/*
 * Preference screen for custom keyboard colours, a background image and a font. onCreate inflates
 * the preferences, finds each one by key and routes colour and all-layouts changes to
 * onPreferenceChange. That method updates colour summaries, clears the background image when the
 * keyboard background colour changes, and commits the edit. The image path is kept by
 * SettingsHelper; onResume and onActivityResult both check it through applyBackground, which loads
 * a small thumbnail and otherwise falls back to resetBackground. onSettingsReset restores every
 * picker to its default and drops the image.
 */
package com.solrefen.android.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrefen.android.BitmapSize;
import com.solrefen.android.GraphicKeyboardUtils;
import com.solrefen.android.StringIds;
import com.solrefen.android.XmlIds;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.settings.preferences.BackgroundImagePreference;
import com.solrefen.android.settings.preferences.ColorPickerPreference;
import com.solrefen.api.ClientServices;

import java.io.File;

/**
 * Acts as its own dismiss listener for the custom-colours dialog and as the change listener for
 * every colour picker and the all-layouts box.
 */
public class FunFactorySettings extends PreferenceActivity implements
        DialogInterface.OnDismissListener, Preference.OnPreferenceChangeListener {

    private BackgroundImagePreference backgroundImagePreference;
    private Preference clearImagePreference;
    private ColorPickerPreference keyboardBackgroundColorPreference;
    private ColorPickerPreference keyBackgroundColorPreference;
    private ColorPickerPreference keyTextColorPreference;
    private ColorPickerPreference modifierKeyBackgroundColorPreference;
    private ColorPickerPreference keyHintTextColorPreference;
    private CheckBoxPreference allLayoutsPreference;
    private ColorPickerPreference shiftOnBackgroundColorPreference;
    private ColorPickerPreference spacebarBackgroundColorPreference;
    private ColorPickerPreference spacebarCorrectionColorPreference;
    private ColorPickerPreference switcherBackgroundColorPreference;
    private ColorPickerPreference candidateNormalColorPreference;
    private ColorPickerPreference candidateRecommendedColorPreference;
    private ColorPickerPreference candidateOtherColorPreference;
    /**
     * Read once at the end of onCreate, which is the only place this class assigns it. While it is
     * false, every preference change also opens dialog 555.
     */
    boolean customColorsEnabled;

    /**
     * Empty: dismissing the custom-colours dialog changes no state here.
     */
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * SettingsHelper and GraphicKeyboardUtils are set up before the preference XML is inflated and
     * before isCustomColorsEnabled is read at the end.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        SettingsHelper.init(this);
        GraphicKeyboardUtils.init(this, getPackageName());
        addPreferencesFromResource(XmlIds.FUN_FACTORY_PREFS);

        // Each key must match the preference XML. findPreference returns null for an unknown key,
        // and the listener calls below would then throw; a preference of another type fails the
        // cast.
        backgroundImagePreference = (BackgroundImagePreference) findPreference("keyboard_background_drawable");
        allLayoutsPreference = (CheckBoxPreference) findPreference("custom_all_layouts");
        clearImagePreference = findPreference("clear_image");
        keyTextColorPreference = (ColorPickerPreference) findPreference("key_text_color");
        keyHintTextColorPreference = (ColorPickerPreference) findPreference("key_hint_text_color");
        modifierKeyBackgroundColorPreference = (ColorPickerPreference) findPreference("modifier_key_background_color");
        keyBackgroundColorPreference = (ColorPickerPreference) findPreference("key_background_color");
        keyboardBackgroundColorPreference = (ColorPickerPreference) findPreference("keyboard_background_color");

        candidateOtherColorPreference = (ColorPickerPreference) findPreference("candidate_other_color");
        candidateRecommendedColorPreference = (ColorPickerPreference) findPreference(
                "candidate_recommended_color");
        candidateNormalColorPreference = (ColorPickerPreference) findPreference("candidate_normal_color");
        switcherBackgroundColorPreference = (ColorPickerPreference) findPreference("switcher_background_color");
        spacebarCorrectionColorPreference = (ColorPickerPreference) findPreference("spacebar_correction_color");
        spacebarBackgroundColorPreference = (ColorPickerPreference) findPreference("spacebar_background_color");
        shiftOnBackgroundColorPreference = (ColorPickerPreference) findPreference("shift_on_background_color");
        candidateOtherColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        candidateRecommendedColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        candidateNormalColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        switcherBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        spacebarCorrectionColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        spacebarBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        shiftOnBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);

        keyHintTextColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        modifierKeyBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        keyTextColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        keyBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        keyboardBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        allLayoutsPreference.setOnPreferenceChangeListener(FunFactorySettings.this);
        keyBackgroundColorPreference
                .setOnPreferenceChangeListener(FunFactorySettings.this);
        // Picking and clearing an image go through click listeners, not onPreferenceChange, so
        // those two actions never trigger the colour logic or dialog 555.
        backgroundImagePreference
                .setOnPreferenceClickListener(new BackgroundImageClickListener(
                        this));
        clearImagePreference
                .setOnPreferenceClickListener(new FunFactoryClickListener(this));

        Preference themeGalleryPreference = findPreference("pref_keyboard_layout_20100902");
        themeGalleryPreference.setOnPreferenceClickListener(new ThemeGalleryClickListener(this));
        // Only the five background pickers (shift-on, switcher, space bar, key and modifier key)
        // offer a default option, all labelled with the same default summary text. The text and
        // candidate colour pickers do not.
        shiftOnBackgroundColorPreference.showDefaultOption();
        shiftOnBackgroundColorPreference.setDefaultOptionLabel(getResources().getString(
                StringIds.DEFAULT_SUMMARY));
        switcherBackgroundColorPreference.showDefaultOption();
        switcherBackgroundColorPreference.setDefaultOptionLabel(getResources().getString(
                StringIds.DEFAULT_SUMMARY));
        spacebarBackgroundColorPreference.showDefaultOption();
        spacebarBackgroundColorPreference.setDefaultOptionLabel(getResources().getString(
                StringIds.DEFAULT_SUMMARY));
        keyBackgroundColorPreference.showDefaultOption();
        keyBackgroundColorPreference.setDefaultOptionLabel(getResources().getString(
                StringIds.DEFAULT_SUMMARY));
        modifierKeyBackgroundColorPreference.showDefaultOption();
        modifierKeyBackgroundColorPreference.setDefaultOptionLabel(getResources().getString(
                StringIds.DEFAULT_SUMMARY));
        findPreference("font_selection")
                .setOnPreferenceClickListener(new FontSelectionClickListener(this));
        // Read last, after every listener is in place; onPreferenceChange decides from it whether
        // to show the dialog.
        customColorsEnabled = SettingsHelper.isCustomColorsEnabled();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so a file deleted or made unreadable since it was
        // chosen clears the setting here. A null or empty path only disables clear and blanks the
        // preview.
        String path = SettingsHelper.getBackgroundImagePath();
        if (!TextUtils.isEmpty(path))
            applyBackground(path);
        else
            resetBackground();
        super.onResume();
    }

    /**
     * Disables the clear option, removes the stored path and blanks the preview, so all three
     * agree that no image is set. Every failed load ends here, as well as a keyboard colour
     * change.
     */
    final void resetBackground() {
        clearImagePreference.setEnabled(false);
        SettingsHelper.clearBackgroundImagePath();
        backgroundImagePreference.setPreviewImage(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 1 and non-null data is handled; a cancelled pick
        // leaves the current background as it was. An OK result whose URI is missing, or cannot be
        // turned into a file path, clears the background.
        if (resultCode == Activity.RESULT_OK) {
            // request code 1: background image picked from the gallery
            if (requestCode == 1 && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = getPathFromUri(uri);
                    if (!TextUtils.isEmpty(path)) {
                        applyBackground(path);
                        return;
                    }
                }
                resetBackground();
            }
        }
    }

    /**
     * Accepts a path only when the file exists, is readable and yields a thumbnail. Then it shows
     * the thumbnail, enables clear and stores the path. Any failure goes to resetBackground, so a
     * path that fails these checks is not kept.
     */
    private void applyBackground(String path) {
        File file = new File(path);
        if (file.exists() && file.canRead()) {
            Bitmap thumb = loadThumbnail(path);
            if (thumb != null) {
                backgroundImagePreference.setPreviewImage(thumb);
                clearImagePreference.setEnabled(!TextUtils.isEmpty(path));
                SettingsHelper.setBackgroundImagePath(path);
            } else {
                resetBackground();
            }
        } else {
            resetBackground();
        }
    }

    /**
     * Queries the URI for the media DATA column through an activity-managed cursor and returns the
     * first row's value. It returns null when there is no cursor, no row or no column, or when
     * reading throws.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            try {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return path;
    }

    /**
     * For colour pickers, newValue is turned into a string and then an Integer, so it must be a
     * decimal integer or a boxed number. The all-layouts box fails the instanceof test and skips
     * this. Returning true lets the new value be kept.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference instanceof ColorPickerPreference) {
            String summary = ColorPickerPreference.toColorSummary(Integer.valueOf(String.valueOf(newValue)));
            preference.setSummary(summary);
        }
        // Changing the keyboard background colour removes any background image, so that colour
        // shows instead of the image.
        if (preference.hasKey() && "keyboard_background_color".equals(preference.getKey())) {
            resetBackground();
        }
        // With custom colours off the change still goes through but also shows dialog 555.
        // showDialog builds it through onCreateDialog on first use and reuses it afterwards.
        if (!customColorsEnabled) {
            showDialog(555);
        }

        SettingsHelper.commitEditor(preference.getEditor());
        return true;
    }

    /**
     * Returns a 50 by 30 pixel thumbnail, or null after a toast when the file is too big, missing,
     * unreadable or fails to decode. The limit is decimal: a 3,000,000-byte file is tried, a
     * 3,000,001-byte one is refused. The image is first loaded at BitmapSize.SMALL, then stretched
     * without filtering, ignoring its aspect ratio.
     */
    private Bitmap loadThumbnail(String path) {
        Bitmap bmp = null;
        File file = new File(path);
        // File.length gives 0 for a missing file, so such a file passes the size check and is
        // caught by the exists test below.
        long size = file.length();
        if (size > 3 * 1000 * 1000) {
            Toast.makeText(FunFactorySettings.this,
                    StringIds.FILE_TOO_LARGE,
                    Toast.LENGTH_LONG).show();

        } else {
            if (file.exists() && file.canRead()) {

                try {
                    Bitmap temp = GraphicKeyboardUtils.loadScaledBitmap(
                                    FunFactorySettings.this, file,
                                    BitmapSize.SMALL);
                    bmp = Bitmap.createScaledBitmap(temp, 50, 30, false);
                } catch (Exception e) {
                    // Path and size are logged only when debug is enabled; the failure toast is
                    // shown either way.
                    if (ClientServices.isDebugEnabled()) {
                        ClientServices.getLogger().error(
                                "backgroundImagePreference failed to load image "
                                        + path + " File size: "
                                        + String.valueOf(size), e);
                    }
                        Toast.makeText(FunFactorySettings.this,
                                StringIds.IMAGE_LOAD_FAILED,
                                Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(FunFactorySettings.this,
                        StringIds.IMAGE_LOAD_FAILED, Toast.LENGTH_LONG)
                        .show();
            }
        }
        return bmp;
    }

    /**
     * Called after SettingsHelper.resetDefaults: shows the default colours, no background image
     * and the all-layouts box unticked again.
     */
    final void onSettingsReset() {
        resetBackground();
        allLayoutsPreference.setChecked(false);
        // Lists all twelve colour pickers found in onCreate, so each one shows its default again.
        // A picker added in onCreate has to be added here too to be reset.
        ColorPickerPreference[] pickers = {keyboardBackgroundColorPreference, keyBackgroundColorPreference,
                keyTextColorPreference, modifierKeyBackgroundColorPreference, keyHintTextColorPreference,
                shiftOnBackgroundColorPreference, spacebarBackgroundColorPreference,
                spacebarCorrectionColorPreference, switcherBackgroundColorPreference,
                candidateNormalColorPreference, candidateRecommendedColorPreference,
                candidateOtherColorPreference};
        for (ColorPickerPreference picker : pickers) {
            picker.resetToDefault();
        }
    }

    /**
     * Builds the same custom-colours dialog whatever the id, though this class only asks for 555.
     * OK runs ResetConfirmListener, and dismissing reaches onDismiss.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder;
        DialogInterface.OnClickListener okListener = new ResetConfirmListener(this);
        builder = new AlertDialog.Builder(FunFactorySettings.this)
                .setTitle("Custom colors and background").setPositiveButton(
                        android.R.string.ok, okListener);
        builder.setMessage(StringIds.CUSTOM_COLORS_MESSAGE);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(this);
        return dialog;
    }
}
