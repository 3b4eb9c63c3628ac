package com.solrefen.api.request;

import com.solrefen.api.exception.ApiException;
import com.solrefen.api.ping.ServerSelector;

/** SKELETON: builds the URL of an announcement to the current server. */
public final class AnnouncementRequestBuilder {
    public AnnouncementRequestBuilder(ServerSelector selector) { }
    public String build(String type, String text) throws ApiException { throw new UnsupportedOperationException("not yet implemented"); }
}
