/*
 * Unchecked error under CommunicationException, so a handler for CommunicationException or
 * ApiException also catches it, and PredictionException below it.
 */
package com.solrefen.api.errors;

import com.solrefen.api.exception.CommunicationException;

/**
 * A prediction could not be made.
 */
public class PredictionFailedException extends CommunicationException {

    public PredictionFailedException(final String message) {
        super(message);
    }

    public PredictionFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public PredictionFailedException(final Throwable cause) {
        super(cause);
    }
}
