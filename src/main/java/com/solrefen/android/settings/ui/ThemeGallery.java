/*
 * Lets the user preview and pick a keyboard theme. onCreate builds one LatinKeyboard and either a
 * Gallery or, when the layout has none, an AItypeGalleryLayout list, both fed by
 * ThemeGalleryAdapter. showTheme rebuilds the preview around the shared keyboard; a Gallery tap
 * calls it and records selectedTheme. Gaining window focus shows the current theme. Apply either
 * returns selectedTheme to the caller or saves it as the theme, and every button finishes the
 * screen.
 */
package com.solrefen.android.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solrefen.android.GraphicKeyboardUtils;
import com.solrefen.android.LayoutIds;
import com.solrefen.android.ViewIds;
import com.solrefen.android.XmlIds;
import com.solrefen.android.client.AnalyticsClient;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.ThemeRegistry;
import com.android.inputmethod.latin.LatinKeyboard;
import com.android.inputmethod.latin.LatinKeyboardBaseView;

public class ThemeGallery extends Activity implements View.OnClickListener,
        ViewSwitcher.ViewFactory {

    private ThemeGalleryAdapter themeAdapter;
    private LatinKeyboard keyboard;
    private LinearLayout keyboardContainer;
    Gallery gallery;
    TextView themeNameView;
    private DisplayMetrics dm;
    /**
     * Index into the theme list. It is -1 until onCreate copies the current theme index, is
     * updated by item clicks, and is sent or saved on Apply.
     */
    int selectedTheme = -1;
    private LinearLayout currentKeyboardView;
    private AItypeGalleryLayout galleryLayout;

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsClient.getInstance(this).onScreenStart(this, ThemeGallery.class.getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsClient.getInstance(this).onScreenStop(this, ThemeGallery.class.getName());
    }

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        GraphicKeyboardUtils.init(this, getPackageName());
        SettingsHelper.init(this);
        // Decides what Apply does; it defaults to false, in which case the theme is saved
        // directly.
        resultToCaller = getIntent().getBooleanExtra("ResultToCaller", false);


        // requestWindowFeature has to come before setContentView, which the framework otherwise
        // rejects with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = (ViewGroup) LinearLayout.inflate(this,
                LayoutIds.THEME_GALLERY, null);
        setContentView(contentView);
        findViewById(ViewIds.MARKET_LINK).setOnClickListener(
                new MarketLinkClickListener(this));
        selectedTheme = ThemeRegistry.getCurrentThemeIndex();
        themeNameView = (TextView) findViewById(ViewIds.THEME_NAME);
        themeNameView.setSingleLine();

        keyboard = new LatinKeyboard(this, XmlIds.KEYBOARD_LAYOUT,
                null, null, false);
        keyboard.setShifted(false);
        dm = GraphicKeyboardUtils.getDisplayMetrics(this);

        keyboardContainer = (LinearLayout) findViewById(ViewIds.KEYBOARD_CONTAINER);
        ((Button) findViewById(ViewIds.APPLY_BUTTON))
                .setOnClickListener(this);
        ((Button) findViewById(ViewIds.CANCEL_BUTTON))
                .setOnClickListener(this);

        themeAdapter = new ThemeGalleryAdapter(this, this);
        gallery = (Gallery) findViewById(ViewIds.GALLERY);

        // The layout decides the mode: with a Gallery view the key height is capped, and without
        // one the list layout is used and the keys are scaled instead.
        if (gallery != null) {
            // Example: heightPixels 1280 at density 2 gives (1280 / 12) * 2 = 106 * 2 = 212, with
            // integer division first, while 45 * 2 = 90. The keys are therefore 90 px high; the
            // cap wins unless heightPixels / 12 is below 45.
            int targetHeight = Math.min(
                (int) ((dm.heightPixels / 12) * dm.density),
                (int) (45 * dm.density));
            keyboard.applyKeyHeight(targetHeight);
            gallery.setAdapter(themeAdapter);
            gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
            gallery.setOnItemClickListener(new ThemeGalleryItemClickListener(this, gallery));
        } else {

            // Without a Gallery the keys are rescaled with scaleKeys and a factor of 0.8 instead
            // of being capped.
            keyboard.scaleKeys(0.8, keyboard.getKeyHeight(), 0);
            galleryLayout = (AItypeGalleryLayout) findViewById(ViewIds.GALLERY_LAYOUT);
            galleryLayout.setDivider(null);
            galleryLayout.setDividerHeight(0);
            galleryLayout.setAdapter(themeAdapter);
            galleryLayout
                    .setOnItemClickListener(new GalleryItemClickListener(this, galleryLayout));
        }

    }

    /**
     * Runs on every focus gain, not only the first. Coming back from another window rebuilds the
     * preview of the current theme (index -1), selects selectedTheme again and refreshes the name.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showTheme(this, -1);
            if (gallery != null) {
                gallery.setSelection(selectedTheme, true);
            } else if (galleryLayout != null) {
                galleryLayout.setSelection(selectedTheme);
            }
            updateThemeName();

        }
    }

    /**
     * A negative index previews the current theme; any other index previews the theme at that
     * position. The old preview is always removed, but the new one is added only if it holds a
     * child with id 5 to host the shared keyboard. Otherwise the container stays empty while
     * currentKeyboardView still points at the new view.
     */
    final void showTheme(Context context, int index) {
        keyboardContainer.removeAllViews();
        if (index < 0) {
            currentKeyboardView = ThemeRegistry.createCurrentThemeView(this);
        } else {
            currentKeyboardView = ThemeRegistry.createThemeView(context, index);
        }
        if (currentKeyboardView != null) {

            // the keyboard view inside the theme layout
            View keyboardView = currentKeyboardView.findViewById(5);
            if (keyboardView != null) {
                ((LatinKeyboardBaseView) keyboardView).setKeyboard(keyboard);
                ((LatinKeyboardBaseView) keyboardView).refreshKeys();
                keyboardContainer.addView(currentKeyboardView);
            }
        }
    }

    /**
     * Reads the name from the preview's second child, which must be a LatinKeyboardBaseView. With
     * no preview, or fewer than two children, the name is blank. Call it after showTheme so it
     * reflects the new preview.
     */
    final void updateThemeName() {
        if (currentKeyboardView != null
                && currentKeyboardView.getChildAt(1) != null) {
            CharSequence themeName = ((LatinKeyboardBaseView) currentKeyboardView
                    .getChildAt(1)).getThemeName();
            themeNameView.setText(themeName);
        } else
            themeNameView.setText("");
    }

    /**
     * ViewSwitcher factory. It makes an image view as wide as the display and 4.35 keyboard
     * heights tall, centred, with a 10 dp left margin and a transparent background, stretching its
     * image to fit. For example, a 200 px keyboard height gives 870 px.
     */
    public View makeView() {

        ImageView themeView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dm.widthPixels,
                (int) (GraphicKeyboardUtils
                        .getKeyboardHeight(this) * 4.35));
        params.gravity = Gravity.CENTER;
        params.leftMargin = (int) (10 * dm.density);
        themeView.setLayoutParams(params);
        themeView.setBackgroundColor(0);
        themeView.setScaleType(ImageView.ScaleType.FIT_XY);
        return themeView;
    }

    private ViewGroup contentView;
    private boolean resultToCaller;

    /**
     * Only Apply saves or returns the selection; Cancel, or any other view routed here, just
     * finishes. With ResultToCaller the index goes back as SelectedTheme with RESULT_OK. Otherwise
     * it is stored and reported together with the shown theme name.
     */
    public void onClick(View v) {
        if (v.getId() == ViewIds.APPLY_BUTTON) {
            if (resultToCaller) {
                Intent data = new Intent();
                data.putExtra("SelectedTheme", selectedTheme);
                setResult(Activity.RESULT_OK, data);
            } else {
                SettingsHelper.init(getApplicationContext());
                SettingsHelper.setSelectedTheme(selectedTheme);
                AnalyticsClient.getInstance(this).reportThemeSelected(this, themeNameView.getText().toString());
            }
        }
        finish();
    }
}
