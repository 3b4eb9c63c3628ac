/*
 * Unchecked root of the client's errors, since it extends RuntimeException; catching it catches
 * every exception type in these packages.
 */
package com.solrefen.api.exception;

/**
 * Root of the errors of the prediction server client.
 */
public class ApiException extends RuntimeException {

    public ApiException(final String message) {
        super(message);
    }

    public ApiException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ApiException(final Throwable cause) {
        super(cause);
    }
}
