/*
 * Builds prediction URLs: the path comes from ServerSelector.buildPredictUrl, flagged as learned
 * when a session id is given, followed by encoded user, optional session, and the text before and
 * after the cursor. encode is also used by the other request builders in this package.
 */
package com.solrefen.api.request;

import com.solrefen.api.ping.ServerSelector;
import com.solrefen.api.prediction.WordTriplet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the URL of a prediction request: the text before and after the cursor and the user id;
 * a learned request (one with a session id) goes to the spredict path with its session.
 */
public final class RequestBuilder {

    public String build(final WordTriplet text, final String userId, final String sessionId, final String serverUrl) {
        // The boolean argument is true exactly when a session id is present, which selects the
        // learned path.
        final StringBuilder url = new StringBuilder(ServerSelector.buildPredictUrl(serverUrl, sessionId != null))
                .append("?user=").append(encode(userId));
        if (sessionId != null) {
            url.append("&session=").append(encode(sessionId));
        }
        // The triplet's first part is sent as before and its second as after; e.g. user u 1 and
        // before hi give ?user=u+1&before=hi&after= when after is null.
        return url.append("&before=").append(encode(text.getFirst()))
                .append("&after=").append(encode(text.getSecond())).toString();
    }

    /** A query parameter value; null becomes empty. */
    static String encode(final String value) {
        try {
            // URLEncoder turns spaces into + and encodes other reserved characters as percent
            // codes.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 must be supported by every Java platform, so this line is never reached.
            throw new IllegalStateException(e);
        }
    }
}
