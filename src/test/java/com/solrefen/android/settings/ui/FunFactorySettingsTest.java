package com.solrefen.android.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrefen.android.StringIds;
import com.solrefen.android.settings.prefs.SettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Fun Factory's colour pickers, background image and the custom-colours dialog. */
@RunWith(RobolectricTestRunner.class)
public class FunFactorySettingsTest {

    /** The picker's side: the media store row of the picked image, with its file path. */
    public static class Images extends ContentProvider {
        /**
         * Static, because the provider instance is made by Robolectric; pickImage sets it before
         * the tab queries.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order, and always returns one row.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private FunFactorySettings settings;

    @Before
    public void setUp() {
        SettingsHelper.init(RuntimeEnvironment.getApplication());
        SettingsHelper.setColorMaskMode("always");
        Robolectric.setupContentProvider(Images.class, "media");
    }

    private void open() {
        // Tests call open again to check that values come back from storage on a new tab.
        settings = (FunFactorySettings) Screens.openTab("Fun Factory");
    }

    private CharSequence summary(String key) {
        return settings.findPreference(key).getSummary();
    }

    private void pickColour(String key, int item) {
        Screens.click(settings, key);
        // The item is an index into the picker's list; for key_text_color, item 3 stores
        // 0xFFFF0000.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void pickImage(File file) {
        Screens.click(settings, "keyboard_background_drawable");
        // The click must first start a chooser for a result, and the result is only delivered
        // after that.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        Images.path = file.getPath();
        // Request code 1 with RESULT_OK; the tab resolves the URI through Images and receives
        // Images.path.
        settings.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    private Bitmap preview() {
        // The preference view is built against the settings list; its widget frame's first child
        // holds the image, and a null drawable means no preview.
        ViewGroup frame = settings.findPreference("keyboard_background_drawable").getView(null, settings.getListView())
                .findViewById(android.R.id.widget_frame);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable();
        return image == null ? null : image.getBitmap();
    }

    /**
     * Writes a 200×120 PNG under one fixed cache name. When size is positive, the file is then
     * padded or cut to exactly size bytes; 0 keeps the real PNG. Example: 3000001 gives a file one
     * byte over three million.
     */
    private static File image(int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (size > 0) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size);
            }
        }
        return file;
    }

    @Test
    public void colourPickersShowTheirSummaryAndPersist() {
        open();
        // Text colour starts at opaque white.
        assertEquals("#FFFFFFFF", summary("key_text_color"));
        pickColour("key_text_color", 3);
        assertEquals("#FFFF0000", summary("key_text_color"));
        assertEquals(0xFFFF0000, SettingsHelper.getPreferences().getInt("key_text_color", 0));

        // Background pickers offer "Default" (0) first; the others do not.
        assertEquals("Default", summary("key_background_color"));
        // With Default at index 0, red is item 4 here but item 3 above. Picking 0 stores 0, and
        // the read uses a fallback of 1, so a missing value would fail.
        pickColour("key_background_color", 4);
        assertEquals("#FFFF0000", summary("key_background_color"));
        pickColour("key_background_color", 0);
        assertEquals("Default", summary("key_background_color"));
        assertEquals(0, SettingsHelper.getPreferences().getInt("key_background_color", 1));

        // A new tab must show the stored red.
        open();
        assertEquals("#FFFF0000", summary("key_text_color"));
    }

    @Test
    public void pickedImageIsPreviewedAndClearImageClearsIt() throws IOException {
        open();
        // With no image stored, clear_image starts disabled.
        assertFalse(settings.findPreference("clear_image").isEnabled());
        File file = image(0);
        pickImage(file);
        assertNotNull(preview());
        assertEquals(file.getPath(), SettingsHelper.getBackgroundImagePath());
        assertTrue(settings.findPreference("clear_image").isEnabled());
        // A new tab must still preview the stored image.
        open();
        assertNotNull(preview());

        Screens.click(settings, "clear_image");
        assertNull(preview());
        assertNull(SettingsHelper.getBackgroundImagePath());
        assertFalse(settings.findPreference("clear_image").isEnabled());

        // A keyboard background colour discards the image too.
        pickImage(file);
        // Picking item 1 for the keyboard background colour after a pick leaves neither a preview
        // nor a stored path.
        pickColour("keyboard_background_color", 1);
        assertNull(preview());
        assertNull(SettingsHelper.getBackgroundImagePath());
    }

    @Test
    public void imageOverThreeMillionBytesIsRefused() throws IOException {
        open();
        // One byte over the limit named in the test: the FILE_TOO_LARGE toast appears and nothing
        // is stored or previewed.
        pickImage(image(3000001));
        assertEquals(settings.getString(StringIds.FILE_TOO_LARGE), ShadowToast.getTextOfLatestToast());
        assertNull(preview());
        assertNull(SettingsHelper.getBackgroundImagePath());
    }

    @Test
    public void withCustomColoursOffAChangeShowsDialog555WhoseOkResetsTheDefaults() throws IOException {
        // The mode is changed before opening, so the tab starts in this mode.
        SettingsHelper.setColorMaskMode("only_when_transparent");
        open();
        // An image is picked first, and then the text colour change brings up the custom-colours
        // dialog.
        pickImage(image(0));
        pickColour("key_text_color", 3);
        assertEquals(settings.getString(StringIds.CUSTOM_COLORS_MESSAGE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // OK must restore white text and drop the image; idling the main looper lets queued work
        // finish before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#FFFFFFFF", summary("key_text_color"));
        assertEquals(0xFFFFFFFF, SettingsHelper.getPreferences().getInt("key_text_color", 0));
        assertNull(preview());
        assertNull(SettingsHelper.getBackgroundImagePath());
    }
}
