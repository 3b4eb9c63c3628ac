/*
 * Builds announcement URLs against the server the selector currently holds, and gives null instead
 * of a URL when no server is known.
 */
package com.solrefen.api.request;

import com.solrefen.api.exception.ApiException;
import com.solrefen.api.ping.ServerSelector;

/** Builds the URL of an announcement to the current server; null while there is none. */
public final class AnnouncementRequestBuilder {
    private final ServerSelector selector;

    public AnnouncementRequestBuilder(final ServerSelector selector) {
        this.selector = selector;
    }

    public String build(final String type, final String text) throws ApiException {
        final String serverUrl = selector.getServerUrl();
        // A null or empty server URL gives null rather than a URL, so callers must check for null.
        if (serverUrl == null || serverUrl.length() == 0) {
            return null;
        }
        // Both values are URL-encoded; e.g. type news and text a b give the server URL followed by
        // /cell/announce?type=news&text=a+b.
        return serverUrl + "/cell/announce?type=" + RequestBuilder.encode(type) + "&text=" + RequestBuilder.encode(text);
    }
}
