/*
 * Sits under PredictionFailedException; ResultFactory throws it when a prediction response cannot
 * be parsed.
 */
package com.solrefen.api.exception;

import com.solrefen.api.errors.PredictionFailedException;

/**
 * The server failed a prediction request.
 */
public class PredictionException extends PredictionFailedException {

    public PredictionException(final String message) {
        super(message);
    }

    public PredictionException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public PredictionException(final Throwable cause) {
        super(cause);
    }
}
