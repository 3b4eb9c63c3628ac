package com.solrefen.api.request;

/** SKELETON: builds the URL of a notification. */
public final class NotificationRequestBuilder {
    public String build(String type, String text, String uniqueId, String serverUrl) { throw new UnsupportedOperationException("not yet implemented"); }
}
