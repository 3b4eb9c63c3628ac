/*
 * Unchecked, since ApiException extends RuntimeException; ServerListParser and UniqueIdParser
 * throw it for responses they cannot read.
 */
package com.solrefen.api.error;

import com.solrefen.api.exception.ApiException;

/**
 * The server answered with an error or a response that could not be read.
 */
public class ServerException extends ApiException {

    public ServerException(final String message) {
        super(message);
    }

    public ServerException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
