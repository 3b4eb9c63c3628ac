/*
 * Exercises the appearance tab's theme gallery and its bottom-row chooser. Tests open the tab
 * through Screens, follow the activity it starts, click themes, and check the preview and the
 * stored settings. Window focus is sent by hand before any click, and the preview checks depend on
 * it.
 */
package com.solrefen.android.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinKeyboardBaseView;
import com.solrefen.android.ViewIds;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.ui.BottomRowSelection;
import com.solrefen.android.ui.ThemeRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The Appearance tab, the theme gallery and the bottom row selection. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGalleryTest {

    @Before
    public void setUp() {
        // The preference store is set up before any test writes or reads a selected theme.
        SettingsHelper.init(RuntimeEnvironment.getApplication());
    }

    private static ThemeGallery openFromAppearanceTab() {
        Screens.click((AppearenceSettings) Screens.openTab("Appearance and sound"), "theme_gallery");
        ThemeGallery gallery = Screens.next(ThemeGallery.class);
        // Building with setup does not deliver window focus, so focus is sent here before the
        // preview is checked.
        gallery.onWindowFocusChanged(true);
        return gallery;
    }

    /** Clicks the theme in the gallery (portrait) or the list (landscape); checks its preview. */
    private static void showTheme(ThemeGallery gallery, int theme) {
        // In portrait the gallery field is set and the GALLERY view is used. In landscape that
        // field is null and the GALLERY_LAYOUT list is used instead.
        AdapterView<?> list = gallery.findViewById(gallery.gallery != null ? ViewIds.GALLERY : ViewIds.GALLERY_LAYOUT);
        // The item view is made from the adapter because performItemClick only passes it on. Both
        // the position and the id are the theme index.
        list.performItemClick(list.getAdapter().getView(theme, null, list), theme, theme);
        assertPreview(gallery, theme);
    }

    /** The preview shows the theme on the sample keyboard, with the theme's name. */
    private static void assertPreview(ThemeGallery gallery, int theme) {
        ViewGroup container = gallery.findViewById(ViewIds.KEYBOARD_CONTAINER);
        // There must be exactly one child, so switching themes replaces the sample keyboard
        // instead of adding another.
        assertEquals(1, container.getChildCount());
        // The keyboard view has to have a keyboard loaded, not merely be inflated.
        assertNotNull(((LatinKeyboardBaseView) container.getChildAt(0).findViewById(5)).getKeyboard());
        assertEquals(ThemeRegistry.getThemeName(gallery, theme).toString(),
                ((TextView) gallery.findViewById(ViewIds.THEME_NAME)).getText().toString());
    }

    @Test
    public void galleryPreviewsEachThemeAndApplySavesIt() {
        // Storing theme 1 first shows that the preview opens on the stored theme rather than on
        // theme 0.
        SettingsHelper.setSelectedTheme(1);
        ThemeGallery gallery = openFromAppearanceTab();
        assertPreview(gallery, 1);
        int count = ThemeRegistry.getThemeCount(gallery);
        assertTrue(count >= 2);
        // The loop walks down to 0, so the theme shown last, and then applied, is 0, which differs
        // from the stored 1.
        for (int theme = count - 1; theme >= 0; theme--) {
            showTheme(gallery, theme);
        }
        gallery.findViewById(ViewIds.APPLY_BUTTON).performClick();
        // Apply stores the previewed theme and finishes the gallery.
        assertEquals(0, SettingsHelper.getSelectedTheme());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void applyReturnsTheThemeToACallerThatAsks() {
        // The gallery is built directly rather than from the tab. With ResultToCaller set, apply
        // returns the choice in the result instead of storing it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeGallery.class).putExtra("ResultToCaller", true);
        ThemeGallery gallery = Robolectric.buildActivity(ThemeGallery.class, intent).setup().get();
        showTheme(gallery, 1);
        gallery.findViewById(ViewIds.APPLY_BUTTON).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(1, shadowOf(gallery).getResultIntent().getIntExtra("SelectedTheme", -1));
        // The stored theme stays at 0, so apply did not save the returned choice.
        assertEquals(0, SettingsHelper.getSelectedTheme());
    }

    @Test
    public void marketLinkFallsBackToTheWebAndThenToAToast() {
        // With activity checks on, starting an intent that no activity handles fails. The first
        // click therefore finds neither the store nor a browser and falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ThemeGallery gallery = openFromAppearanceTab();
        gallery.findViewById(ViewIds.MARKET_LINK).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google play is not available"));

        ShadowPackageManager pm = shadowOf(gallery.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        // This registers an activity that handles VIEW for http links, so the second click's web
        // fallback resolves and is recorded as started.
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
        gallery.findViewById(ViewIds.MARKET_LINK).performClick();
        assertEquals("http://play.google.com/store/search?q=examplekeys+theme+gallery",
                shadowOf(gallery).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeListsTheThemesBesideThePreview() {
        ThemeGallery gallery = openFromAppearanceTab();
        showTheme(gallery, 1);
        gallery.findViewById(ViewIds.APPLY_BUTTON).performClick();
        assertEquals(1, SettingsHelper.getSelectedTheme());
    }

    @Test
    public void bottomRowIsChosenFromTheAppearanceTab() {
        Screens.click((AppearenceSettings) Screens.openTab("Appearance and sound"), "bottom_row");
        BottomRowSelection selection = Screens.next(BottomRowSelection.class);
        // The chooser's content view holds the ListView directly as its first child.
        ListView list = (ListView) ((ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 is checked while bottom_row has not been stored.
        assertEquals(0, list.getCheckedItemPosition());
        // Clicking position 2 stores 2 and closes the chooser, so the stored int is the list
        // position.
        list.performItemClick(null, 2, 2);
        assertEquals(2, SettingsHelper.getPreferences().getInt("bottom_row", 0));
        assertTrue(selection.isFinishing());
    }
}
