/*
 * Builds the identification URL from device id, device info and version, each URL-encoded, under
 * the given server URL.
 */
package com.solrefen.api.request;

/** Builds the URL of an identification request, which the server answers with a new unique id. */
public final class IdentificationRequestBuilder {

    public String build(final String deviceId, final String deviceInfo, final String version, final String serverUrl) {
        // E.g. device d1, info x y and version 2 give the server URL followed by
        // /cell/identify?device=d1&info=x+y&version=2.
        return serverUrl + "/cell/identify?device=" + RequestBuilder.encode(deviceId)
                + "&info=" + RequestBuilder.encode(deviceInfo) + "&version=" + RequestBuilder.encode(version);
    }
}
