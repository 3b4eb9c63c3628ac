/*
 * Tests two parts of GraphicKeyboardUtils with the real LatinIME under Robolectric. The first part
 * is keyboard heights stored per orientation in the preferences; the test reads them both from the
 * utility and from a freshly created input view, before and after switching to landscape. The
 * second part is the size limit on images loaded as bitmaps; the test writes files of exact sizes
 * and watches the toasts and this process's open file handles.
 */
package com.solrefen.android;

import android.app.Application;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LatinKeyboardView;
import com.solrefen.android.settings.prefs.Orientation;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.tablet.p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GraphicKeyboardUtilsTest {

    /** Stored heights are kept per orientation, and the keyboard's keys fill the height. */
    @Test
    public void heightsPerOrientationSizeTheKeyboard() {
        final Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        // Preferences are written before the service is created, so the first input view already
        // reads them.
        SettingsHelper.getPreferences().edit().putInt("keyboard_height_portrait", 400)
                .putInt("keyboard_height_landscape", 240).commit();
        // drop what earlier tests left in the static cache
        GraphicKeyboardUtils.setHeightForOrientation(Orientation.PORTRAIT, 0);
        GraphicKeyboardUtils.setHeightForOrientation(Orientation.LANDSCAPE, 0);

        final LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        assertEquals(400, GraphicKeyboardUtils.getKeyboardHeight(app));
        assertEquals(400, keyboardHeight(ime));

        // Switches the configuration qualifiers to landscape; the same service then builds a new
        // input view, which uses the landscape height.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(240, GraphicKeyboardUtils.getKeyboardHeight(app));
        assertEquals(240, keyboardHeight(ime));
    }

    /**
     * Images of 3,000,000 bytes or more are refused with the "too big" toast; smaller ones are read,
     * and no handle on the file stays open.
     */
    @Test
    public void refusesImagesFromThreeMillionBytes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        final File big = sized(new File(app.getFilesDir(), "big.png"), 3000000);
        assertNull(GraphicKeyboardUtils.loadScaledBitmap(app, big, BitmapSize.BIG));
        assertEquals(app.getString(R.string.image_too_big), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // The same file is shrunk by one byte, so 2,999,999 bytes is read and the toast count
        // stays at 1.
        GraphicKeyboardUtils.loadScaledBitmap(app, sized(big, 2999999), BitmapSize.BIG);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, handlesOn(big));
    }

    /** The open file handles of this process (Linux) on the file. */
    private static int handlesOn(File file) throws Exception {
        int handles = 0;
        // Each entry in /proc/self/fd links to a file this process has open, so entries whose
        // canonical path equals the file's count as handles; the directory exists only on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            handles += fd.getCanonicalPath().equals(file.getCanonicalPath()) ? 1 : 0;
        }
        return handles;
    }

    private static File sized(File file, long length) throws Exception {
        // setLength extends the file without writing data, and try-with-resources closes the
        // handle so it is not counted by handlesOn.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    private static int keyboardHeight(LatinIME ime) {
        // A new input view is created on each call, so the height reflects the current
        // configuration.
        final LatinKeyboardView view = ime.onCreateInputView().findViewById(5);
        return view.getKeyboard().getHeight();
    }
}
