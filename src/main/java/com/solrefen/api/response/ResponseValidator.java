/*
 * Reads server responses for errors: findError pulls the text of the first Error element, and
 * validate also refuses blank responses and those not starting with a Prediction tag.
 */
package com.solrefen.api.response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Checks server responses. The server reports an error as {@code <Error>text</Error>}. */
public final class ResponseValidator {
    /**
     * The group takes the text up to the first less-than sign, so an error whose text holds a tag
     * does not match and counts as no error.
     */
    private static final Pattern ERROR = Pattern.compile("<Error>([^<]*)</Error>");

    /** Why a prediction response cannot be used, or null when it can. */
    public static String validate(final String response) {
        // Whitespace alone counts as empty as well.
        if (response == null || response.trim().length() == 0) {
            return "Empty response";
        }
        final String error = findError(response);
        if (error != null) {
            return error;
        }
        // Only leading whitespace may come before the Prediction tag; e.g. a response starting
        // with <Predictions also passes this prefix check.
        return response.trim().startsWith("<Prediction") ? null : "Not a prediction: " + response;
    }

    /** The error the response reports, or null when it reports none. */
    public static String findError(final String response) {
        // find looks anywhere in the text, so an Error element inside a larger document is also
        // found.
        final Matcher matcher = ERROR.matcher(response == null ? "" : response);
        return matcher.find() ? matcher.group(1) : null;
    }
}
