/*
 * Unchecked CommunicationException for late answers; PredictionTimeoutException and
 * ServerTimeoutException below it share this type.
 */
package com.solrefen.api.errors;

import com.solrefen.api.exception.CommunicationException;

/**
 * A prediction did not arrive in time.
 */
public class TimeoutException extends CommunicationException {

    public TimeoutException(final String message) {
        super(message);
    }

    public TimeoutException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
