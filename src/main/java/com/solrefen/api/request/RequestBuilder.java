package com.solrefen.api.request;

import com.solrefen.api.prediction.WordTriplet;

/** SKELETON: builds the URL of a prediction request. */
public final class RequestBuilder {
    public String build(WordTriplet text, String userId, String sessionId, String serverUrl) { throw new UnsupportedOperationException("not yet implemented"); }
}
