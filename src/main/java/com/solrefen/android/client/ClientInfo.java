/*
 * Supplies the client API's environment from the Android context: identity strings (device id,
 * client version, device info, IP), server URLs, settings through SettingsHelper, file storage
 * through a FileArchive bound to the same context, and the bundled default data stream. The
 * constructor reads the app's version name once and keeps it for getClientVersion. Every lookup
 * that can fail falls back to "Unknown" rather than throwing, except the storage calls, which pass
 * ModelException through.
 */
package com.solrefen.android.client;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.solrefen.android.RawResources;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientProperty;
import com.solrefen.common.exceptions.ModelException;
import com.android.inputmethod.latin.LatinIME;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class ClientInfo implements ClientEnvironment {
    /**
     * Used only by getDeviceId to read the secure ANDROID_ID setting.
     */
    private ContentResolver resolver;
    private FileArchive archive;
    private String version;
    private Context context;

    public ClientInfo(final ContentResolver resolver, Context context) {
        this.resolver = resolver;
        this.context = context;
        this.archive = new FileArchive(context);
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The placeholder keeps getClientVersion from building on a null version.
            version = "Unknown";
        }
    }

    @Override
    public String getServersUrl() {
        // A fixed server also serves the server list.
        final String fixedUrl = getSetting(ClientProperty.FIXED_SERVER_URL);
        if (fixedUrl != null && fixedUrl.length() > 0) {
            return fixedUrl + "/servers";
        }
        return "http://203.0.113.26/beta081/servers";
    }

    @Override
    public String getClientVersion() {
        // The flags are appended in a fixed order; for example version "2.1" in package
        // "com.x.tablet.p" with LatinIME.hostService set gives "2.1.tph". Without ".p" at the end
        // of the package name the flag is "f" instead.
        StringBuilder versionBuilder = new StringBuilder(version).append(".");
        if (context.getPackageName().contains(".tablet"))
            versionBuilder.append("t");
        if (context.getPackageName().endsWith(".p"))
            versionBuilder.append("p");
        else
            versionBuilder.append("f");
        if (context.getPackageName().contains(".social"))
            versionBuilder.append("s");
        if (LatinIME.hostService != null)
            versionBuilder.append("h");
        return versionBuilder.toString();

    }

    @Override
    public String getDeviceId() {
        String key;
        try {
            key = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
            // A null or empty id becomes "Unknown", and a real one gets an "A" prefix, so "abc"
            // gives "Aabc".
            key = key != null && !key.isEmpty() ? "A" + key : "Unknown";
        } catch (final Exception e) {
            key = "Unknown";
        }
        return key;
    }

    @Override
    public String getClientId(final boolean isUepg) {
        // With isUepg set the fixed "UEPG" id replaces the device id.
        return isUepg ? "UEPG" : getDeviceId();
    }

    @Override
    public String getDeviceInfo() {
        String info = "Unknown";

        try {
            // String.valueOf turns a null brand into "null". The result looks like "brand;model
            // (REL4.4)", with the codename and release joined without a separator.
            final StringBuilder infoBuilder = new StringBuilder(String.valueOf(Build.BRAND));
            infoBuilder.append(";").append(Build.MODEL).append(" (")
            .append(Build.VERSION.CODENAME)
            .append(Build.VERSION.RELEASE).append(")");
            info = infoBuilder.toString();
        } catch (final Exception e) {
        }
        return info;
    }

    @Override
    public String getBaseUrl() {
        return "http://203.0.113.26/beta081";
    }

    @Override
    public String getIpAddress() {
        try {
            return localIpAddress();
        } catch (SocketException e) {
        } catch (Exception e) {
        }
        return "Unknown";
    }

    @Override
    public String getNetworkInfo() {
        return null;
    }

    // Returns the first non-loopback address of any network interface.
    private static String localIpAddress() throws SocketException, Exception {
        // Interfaces and addresses are scanned in enumeration order, and the first non-loopback
        // one wins whatever its address family. With no such address the result is "Unknown".
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
        .hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
            .hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress();
                }
            }
        }
        return "Unknown";
    }

    @Override
    public String getSetting(final ClientProperty key) {
        return SettingsHelper.getValue(key.getKey());
    }

    @Override
    public String getSetting(final ClientProperty key, final boolean isUepg) {
        String result = null;
        // Only the UNIQUE_ID key is overridden in UEPG mode. Every other key, and UNIQUE_ID
        // outside that mode, comes from SettingsHelper just as in the one-argument overload.
        if (isUepg && key.equals(ClientProperty.UNIQUE_ID)) {
            result = "55T7GE8AB455RF";
        } else {
            result = SettingsHelper.getValue(key.getKey());
        }
        return result;
    }

    @Override
    public void setSetting(final ClientProperty key, final String value) {
        SettingsHelper.setValue(key.getKey(), value);
    }

    @Override
    public void saveBytes(final String filename, final byte[] bytes, final int start, final int length)
    throws ModelException {
        archive.saveBytes(bytes, start, length, filename);
    }

    @Override
    public byte[] loadBytes(final String filename) throws ModelException {
        return archive.loadBytes(filename);
    }

    @Override
    public void saveObject(final Object obj, final String filename)
    throws ModelException {
        archive.saveObject(obj, filename);
    }

    @Override
    public Object loadObject(final String filename) throws ModelException {
        Object result = null;
        // Checking existence first makes a missing file return null instead of reaching the
        // archive's read path.
        if (archive.fileExists(filename)) {
            result = archive.loadObject(filename);
        }
        return result;
    }

    @Override
    public void deleteFile(String filename) {
        archive.deleteFile(filename);
    }

    @Override
    public InputStream openDataStream() {
        return context.getResources().openRawResource(RawResources.defaultData);
    }

    @Override
    public boolean isLanguageSupported(String language) {
        // "en" needs no language pack. A null language throws NullPointerException here.
        if(language.equals("en"))
            return true;
        return ClientRegistry.isLanguagePackInstalled(context, language);
    }
}
