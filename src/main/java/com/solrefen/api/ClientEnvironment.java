/*
 * Defines what the engine and its server client ask of the host: identity and network details,
 * stored settings keyed by ClientProperty, and file storage for bytes and objects.
 * ClientServices.init receives two instances, one kept as config and used for server selection,
 * and one handed only to identification.
 */
package com.solrefen.api;

import com.solrefen.common.exceptions.ModelException;

import java.io.InputStream;

/**
 * What the engine and the server client need from the device: identity, settings and storage.
 */
public interface ClientEnvironment {

    String getServersUrl();

    String getClientVersion();

    String getDeviceId();

    String getClientId(boolean isUepg);

    String getDeviceInfo();

    String getBaseUrl();

    String getIpAddress();

    String getNetworkInfo();

    String getSetting(ClientProperty key);

    String getSetting(ClientProperty key, boolean isUepg);

    void setSetting(ClientProperty key, String value);

    /**
     * Stores length bytes of the array starting at offset start; a failure is reported as
     * ModelException.
     */
    void saveBytes(String filename, byte[] bytes, int start, int length) throws ModelException;

    byte[] loadBytes(String filename) throws ModelException;

    void saveObject(Object obj, String filename) throws ModelException;

    Object loadObject(String filename) throws ModelException;

    void deleteFile(String filename);

    InputStream openDataStream();

    boolean isLanguageSupported(String language);
}
