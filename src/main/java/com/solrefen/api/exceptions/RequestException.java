/*
 * Under ServerErrorException, so a handler for server errors or PredictionException also takes it.
 */
package com.solrefen.api.exceptions;

import com.solrefen.api.exception.ServerErrorException;

/**
 * A request could not be sent or its answer read.
 */
public class RequestException extends ServerErrorException {

    public RequestException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
