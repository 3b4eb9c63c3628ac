package com.solrefen.android.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.solrefen.android.client.ClientRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * An enhancement pack for the tests: a package of its own whose resources aapt compiles into the
 * test's temporary folder (the build needs aapt too), with @array/keyboards naming every keyboard
 * of SmileyKeyboardNames, those keyboards (one key with the keyboard's own code) and, if asked,
 * one emoji drawable.
 */
final class EmojiPack {
    static final String NAME = "com.solrefen.android.emoji";
    private static final String NS = "xmlns:android=\"http://schemas.android.com/apk/res/android\"";

    /**
     * Installs the pack in Robolectric's package manager and refreshes the registry. A pack with no
     * emoji drawables gets a name of its own, as Robolectric keeps a package's resources once loaded.
     */
    static void install(int tier, boolean drawables) throws Exception {
        remove();
        final Application app = RuntimeEnvironment.getApplication();
        final String name = drawables ? NAME : NAME + ".bare";
        final PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = build(name, drawables).getPath();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("tier", tier);
        shadowOf(app.getPackageManager()).installPackage(info);
        final Resources res = app.createPackageContext(name, 0).getResources();
        // A device finds "@array/keyboards"; Robolectric's lookup wants the name without the "@".
        ShadowPackageManager.resources.put(name, new Resources(res.getAssets(), res.getDisplayMetrics(),
                res.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return super.getIdentifier(name.replaceFirst("^@", ""), type, pkg);
            }
        });
        ClientRegistry.refresh(app);
    }

    static void remove() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(NAME);
        shadowOf(app.getPackageManager()).removePackage(NAME + ".bare");
        ClientRegistry.refresh(app);
    }

    private static File build(String name, boolean drawables) throws Exception {
        final File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists(name).toFile();
        final SmileyKeyboardNames keyboards = new SmileyKeyboardNames();
        final StringBuilder names = new StringBuilder();
        for (int i = 0; i < keyboards.size(); i++) {
            names.append("<item>").append(keyboards.valueAt(i)).append("</item>");
            write(new File(dir, "res/xml/" + keyboards.valueAt(i) + ".xml"), "<Keyboard " + NS
                    + " android:keyWidth=\"10%p\" android:keyHeight=\"40dp\"><Row><Key android:codes=\""
                    + keyboards.keyAt(i) + "\" android:keyLabel=\"k\"/></Row></Keyboard>");
        }
        write(new File(dir, "res/values/arrays.xml"),
                "<resources><string-array name=\"keyboards\">" + names + "</string-array></resources>");
        write(new File(dir, "AndroidManifest.xml"), "<manifest " + NS + " package=\"" + name + "\"><application/></manifest>");
        if (drawables) {
            new File(dir, "res/drawable").mkdirs();
            Files.copy(Paths.get("res/drawable/smiley_0.png"), new File(dir, "res/drawable/emoji_smiling_face.png").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        final File apk = new File(dir, "pack.apk");
        final Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
                "-S", dir + "/res", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .inheritIO().start();
        assertEquals("aapt", 0, aapt.waitFor());
        return apk;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
