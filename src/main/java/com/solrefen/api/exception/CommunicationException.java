/*
 * Unchecked ApiException for requests that did not complete; the prediction, timeout and
 * unavailability errors all extend it.
 */
package com.solrefen.api.exception;

/**
 * A request to the server could not be completed.
 */
public class CommunicationException extends ApiException {

    public CommunicationException(final String message) {
        super(message);
    }

    public CommunicationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public CommunicationException(final Throwable cause) {
        super(cause);
    }
}
