/*
 * Builds the notification URL from its type, text and unique id, each URL-encoded, under the given
 * server URL.
 */
package com.solrefen.api.request;

/** Builds the URL of a notification: its type, its text and the sender's unique id. */
public final class NotificationRequestBuilder {

    /**
     * A null argument becomes an empty parameter, since encode turns null into an empty string.
     */
    public String build(final String type, final String text, final String uniqueId, final String serverUrl) {
        return serverUrl + "/cell/notify?type=" + RequestBuilder.encode(type)
                + "&text=" + RequestBuilder.encode(text) + "&user=" + RequestBuilder.encode(uniqueId);
    }
}
