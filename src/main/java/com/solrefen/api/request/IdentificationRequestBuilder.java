package com.solrefen.api.request;

/** SKELETON: builds the URL of an identification request. */
public final class IdentificationRequestBuilder {
    public String build(String deviceId, String deviceInfo, String version, String serverUrl) { throw new UnsupportedOperationException("not yet implemented"); }
}
