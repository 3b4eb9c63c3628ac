/*
 * A PredictionException that always carries a cause; RequestException extends it.
 */
package com.solrefen.api.exception;

/**
 * The server answered a request with an error, or could not be reached.
 */
public class ServerErrorException extends PredictionException {

    public ServerErrorException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
