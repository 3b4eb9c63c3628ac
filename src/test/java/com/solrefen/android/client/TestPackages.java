/*
 * Builds real APKs for tests. folder gives each package a directory in Robolectric's temporary
 * folder, and write puts resource files into it. install then adds the manifest, runs aapt,
 * registers the result with the shadow package manager and refreshes ClientRegistry. Callers write
 * their res/ files first and call install last. Because install overwrites both the manifest and
 * pack.apk, a name can be installed again.
 */
package com.solrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Packages of their own for the tests (language and enhancement packs): their resources are
 * written into the test's temporary folder, compiled there by aapt (which the build needs too) and
 * installed in Robolectric's package manager.
 */
public final class TestPackages {
    /**
     * Spliced into the generated manifest and layout roots so that android: attributes resolve.
     */
    public static final String NS = "xmlns:android=\"http://schemas.android.com/apk/res/android\"";

    private TestPackages() {
    }

    /** The package's folder, where its res/ files are written before install. */
    public static File folder(String name) {
        // The same name gives the same folder, so files written before install end up in the
        // compiled package.
        return RuntimeEnvironment.getTempDirectory().createIfNotExists(name).toFile();
    }

    public static void write(File file, String text) throws Exception {
        // Missing parent folders such as res/raw are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Compiles the package's folder, installs it with its meta-data and refreshes the registry. */
    public static void install(String name, Bundle metaData) throws Exception {
        final File dir = folder(name);
        write(new File(dir, "AndroidManifest.xml"), "<manifest " + NS + " package=\"" + name + "\"><application/></manifest>");
        final File apk = new File(dir, "pack.apk");
        // aapt must be on the PATH and the framework resources must be at the fixed path; -f lets
        // a rebuild overwrite an earlier pack.apk.
        final Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
                "-S", dir + "/res", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .inheritIO().start();
        // A non-zero exit fails the test with the message "aapt"; inheritIO puts aapt's own output
        // in the test log.
        assertEquals("aapt", 0, aapt.waitFor());
        final PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // Both source folders point at the compiled APK, so the package's resources load from it.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.metaData = metaData;
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The refresh lets the registry see the package without a broadcast.
        ClientRegistry.refresh(app);
    }
}
