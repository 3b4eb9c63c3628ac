/*
 * Generates and installs an emoji pack for tests. write produces one keyboard XML per
 * SmileyKeyboardNames entry, and optionally the keyboards string-array and one drawable copied
 * from the app's res folder. install passes the folder to TestPackages with a tier in the
 * meta-data. remove uninstalls three name variants and refreshes the registry, and install calls
 * it first. A Resources wrapper strips a leading '@' from identifier lookups for the pack.
 */
package com.solrefen.android.emoji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import com.solrefen.android.client.ClientRegistry;
import com.solrefen.android.client.TestPackages;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * An enhancement pack for the tests (see TestPackages), with those keyboards of SmileyKeyboardNames
 * (one key with the keyboard's own code) and, if asked, @array/keyboards naming them all and one
 * emoji drawable.
 */
final class EmojiPack {
    static final String NAME = "com.solrefen.android.emoji";

    /**
     * Installs the pack in Robolectric's package manager and refreshes the registry. A pack with no
     * emoji drawables or no keyboards array gets a name of its own, as Robolectric keeps a package's
     * resources once loaded.
     */
    static void install(int tier, boolean drawables, boolean listed) throws Exception {
        // Clearing the variants first means that only the pack about to be installed is present.
        remove();
        final Application app = RuntimeEnvironment.getApplication();
        // Example: (true, true) gives NAME, (false, true) gives NAME + ".bare", and (true, false)
        // gives NAME + ".unlisted".
        final String name = (drawables ? NAME : NAME + ".bare") + (listed ? "" : ".unlisted");
        write(name, drawables, listed);
        final Bundle metaData = new Bundle();
        // The tier is stored as an int under "tier" in the application meta-data.
        metaData.putInt("tier", tier);
        TestPackages.install(name, metaData);
        // The pack's resources are read through a package context, which only works after install.
        final Resources res = app.createPackageContext(name, 0).getResources();
        // A device finds "@array/keyboards"; Robolectric's lookup wants the name without the "@".
        ShadowPackageManager.resources.put(name, new Resources(res.getAssets(), res.getDisplayMetrics(),
                res.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Only a leading '@' is removed, so "keyboards" passes through unchanged.
                return super.getIdentifier(name.replaceFirst("^@", ""), type, pkg);
            }
        });
    }

    /**
     * Removes all three names whether or not they are installed, then refreshes so the registry
     * drops them.
     */
    static void remove() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(NAME);
        shadowOf(app.getPackageManager()).removePackage(NAME + ".bare");
        shadowOf(app.getPackageManager()).removePackage(NAME + ".unlisted");
        ClientRegistry.refresh(app);
    }

    private static void write(String name, boolean drawables, boolean listed) throws Exception {
        final File dir = TestPackages.folder(name);
        // Each entry gives a keyboard file named by its value, and the file's single key carries
        // the entry's key as its code.
        final SmileyKeyboardNames keyboards = new SmileyKeyboardNames();
        final StringBuilder names = new StringBuilder();
        for (int i = 0; i < keyboards.size(); i++) {
            names.append("<item>").append(keyboards.valueAt(i)).append("</item>");
            TestPackages.write(new File(dir, "res/xml/" + keyboards.valueAt(i) + ".xml"), "<Keyboard " + TestPackages.NS
                    + " android:keyWidth=\"10%p\" android:keyHeight=\"40dp\"><Row><Key android:codes=\""
                    + keyboards.keyAt(i) + "\" android:keyLabel=\"k\"/></Row></Keyboard>");
        }
        // An unlisted pack has no arrays.xml, so no keyboards array resolves.
        if (listed) {
            TestPackages.write(new File(dir, "res/values/arrays.xml"),
                    "<resources><string-array name=\"keyboards\">" + names + "</string-array></resources>");
        }
        if (drawables) {
            new File(dir, "res/drawable").mkdirs();
            // The image is read from res/drawable relative to the working folder; REPLACE_EXISTING
            // lets a reinstall into the same folder overwrite it.
            Files.copy(Paths.get("res/drawable/smiley_0.png"), new File(dir, "res/drawable/emoji_smiling_face.png").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
