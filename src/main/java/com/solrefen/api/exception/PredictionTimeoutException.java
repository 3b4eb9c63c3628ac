/*
 * A TimeoutException kept for prediction requests; it always carries the underlying cause.
 */
package com.solrefen.api.exception;

import com.solrefen.api.errors.TimeoutException;

/**
 * The server did not answer a prediction request in time.
 */
public class PredictionTimeoutException extends TimeoutException {

    public PredictionTimeoutException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
