/*
 * Copies shared preferences and data files from another installed package, named in the
 * constructor, into this app, once. run checks this app's preferences first and skips the copy if
 * a version is set or "import_passed" is true. Otherwise it copies the settings, minus excluded
 * keys, then the files folder, and records "import_passed". Failures, including a source package
 * that is not installed, also record it, so no later run tries again. The returned Boolean comes
 * from LatinIME.checkHdResources.
 */
package com.solrefen.android.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.feature.FeatureTask;
import com.android.inputmethod.latin.LatinIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Runs through FeatureTask.run; stop does nothing and returns null.
 */
final public class PreviousVersionImporter implements FeatureTask {

    /**
     * Keys that copySettings never copies; every other key is copied with its type.
     */
    private static final Set excludedKeys = new HashSet(Arrays.asList(new String[] {
        "actual_chars",
        "auto_suggest_undone",
        "SERVER_XML",
        "not_in_dictionary",
        "redo_count",
        "notification_dialog",
        "CURRENT_SERVER",
        "CURRENT_SERVER_NAME",
        "manual_suggest",
        "undo_count",
        "backspace_count",
        "pixeling_factor",
        "session_count",
        "AITYPE_VERSION",
        "next_expiration_reminder",
        "typed_chars",
        "first_launched",
        "UNIQUE_ID",
        "use_server",
        "alpha_keyboard",
        "symbols_keyboard",
        "phone_keyboard",
        "utils_keyboard",
        "emoji_keyboard"
    } ));

    private String sourcePackageName;

    /**
     * Only the package name is stored; the package is opened in run, so whether it is installed is
     * found out then.
     */
    public PreviousVersionImporter(String sourcePackageName) {
        this.sourcePackageName = sourcePackageName;
    }

    @Override
    public Object stop(Properties props) {
        return null;
    }

    @Override
    public Object run(Properties props) {
        Object result = false;
        // The caller must put an android.content.Context under the "Context" key of props.
        Context context = (Context)props.get("Context");

        // Package name plus "_preferences" is the file name that PreferenceManager uses for
        // default shared preferences.
        SharedPreferences currentSettings = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        try {
            String version = currentSettings.getString("AITYPE_VERSION", "");
            // nothing to import if a version is already set or the import already ran
            if (version.length() != 0 || currentSettings.getBoolean("import_passed", false)) {
                result = LatinIME.checkHdResources(SettingsHelper.getValue("hd_resources_available_in_package") == String.valueOf(Boolean.FALSE)) < 0;
            }
            else {
                // Throws NameNotFoundException when the source package is not installed, which the
                // first catch handles.
                Context remoteContext = context.getApplicationContext().createPackageContext(sourcePackageName, 0);
                SharedPreferences prevSettings = remoteContext.getSharedPreferences(remoteContext.getPackageName() + "_preferences",
                        Context.MODE_PRIVATE);

                // import settings
                copySettings(prevSettings, currentSettings);

                Log.i("A.I.type", "Importing data files...");
                // import folders
                copyFiles(remoteContext.getFilesDir(), context.getFilesDir());

                // Written only after both copies, and commit writes to disk before returning.
                currentSettings.edit().putBoolean("import_passed", true).commit();
                Log.i("A.I.type", "Import accomplished.");
                result = LatinIME.checkHdResources(SettingsHelper.getValue("hd_resources_available_in_package") == String.valueOf(Boolean.FALSE)) > 4;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("A.I.type", "Source version is not installed. Nothing to import.");
            result = false;
            // Records the import as done, so a missing source is not looked for again.
            currentSettings.edit().putBoolean("import_passed", true).commit();
        }
        catch(Exception e) {
            Log.w("A.I.type", "Failed to import from source version.", e);
            result = false;
            // Also recorded as done, so whatever was copied before the failure stays and the
            // import is not retried.
            currentSettings.edit().putBoolean("import_passed", true).commit();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    static private void copySettings(SharedPreferences source, SharedPreferences dest) {
        Log.i("A.I.type", "Importing settings...");
        SharedPreferences.Editor settingsWriter = dest.edit();
        Map<String, ?> sourceMap = source.getAll();
        for (Map.Entry<String, ?> current : sourceMap.entrySet()) {
            Class<?> cls = current.getValue().getClass();
            String key = current.getKey();
            Object value = current.getValue();

            if (excludedKeys.contains(key)) {
                continue;
            }
            // Exact class comparison, one branch for each type SharedPreferences can hold.
            if (cls == String.class) {
                settingsWriter.putString(key, (String)value);
            }
            else if(cls == Integer.class) {
                settingsWriter.putInt(key, (Integer)value);
            }
            else if(cls == Boolean.class) {
                settingsWriter.putBoolean(key, (Boolean)value);
            }
            else if(cls == Long.class) {
                settingsWriter.putLong(key, (Long)value);
            }
            else if(cls == Float.class) {
                settingsWriter.putFloat(key, (Float)value);
            }
            else if(value instanceof Set) {
                settingsWriter.putStringSet(key, (Set<String>)value);
            }
        }
        settingsWriter.commit();
    }

    /**
     * Recursively copies source into dest, overwriting files with the same name. An IOException
     * affects only the current entry, and the loop continues with the next one. A folder that is
     * missing or cannot be read gives no files.
     */
    private void copyFiles(File source, File dest) {
        // listFiles returns null when source is not a readable folder, which the next check turns
        // into an empty copy.
        File[] files = source.listFiles(new AcceptAllFilter());
        if (files == null) {
            return;
        }
        for (File fileCur : files) {
            try {
                if (!fileCur.isDirectory()) {
                    // FileOutputStream truncates a file of the same name in dest before it is
                    // written.
                    File destFile = new File(dest, fileCur.getName());
                    InputStream in;
                    in = new FileInputStream(fileCur);
                    try {
                        OutputStream out = new FileOutputStream(destFile);
                        try {
                            // Transfer bytes from in to out
                            byte[] buf = new byte[1024];
                            int len;
                            // read returns -1 at end of file, which ends the loop; each chunk is
                            // at most 1024 bytes.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } finally {
                            // The nested finally blocks close out and then in, even when the copy
                            // throws.
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
                else {
                    File newDestFolder = new File(dest, fileCur.getName());
                    // An existing folder is reused, so its contents are merged with the copied
                    // ones.
                    if (!newDestFolder.exists()) {
                        newDestFolder.mkdir();
                        Log.i("A.I.type", "Creating folder: " + newDestFolder.getCanonicalPath());
                    }
                    // Recursion goes one call deeper for each level of subfolders.
                    copyFiles(fileCur, newDestFolder);
                }
            }
            catch(IOException e) {
                // Only the entry's name is logged; the loop goes on with the next entry.
                Log.e("A.I.type", "Failed to import file or folder: " + fileCur.getName());
            }
        }
    }

}
