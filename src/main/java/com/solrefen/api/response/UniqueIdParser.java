/*
 * Pulls the unique id out of an identification response with a regular expression, and throws
 * ServerException when no id is there.
 */
package com.solrefen.api.response;

import com.solrefen.api.error.ServerException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the unique id from an identification response, {@code <UniqueId>id</UniqueId>}. */
public final class UniqueIdParser {
    /**
     * Whitespace around the id is allowed, but the id itself has none; e.g. <UniqueId> ab12
     * </UniqueId> gives ab12, while a b does not match.
     */
    private static final Pattern ID = Pattern.compile("<UniqueId>\\s*([^<\\s]+)\\s*</UniqueId>");

    public static String parse(final String response) throws ServerException {
        final Matcher matcher = ID.matcher(response == null ? "" : response);
        if (!matcher.find()) {
            // A null response is searched as empty and reported with null in the message.
            throw new ServerException("No unique id in response: " + response);
        }
        return matcher.group(1);
    }
}
