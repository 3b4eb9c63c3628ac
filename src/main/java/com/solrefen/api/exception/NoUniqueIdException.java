/*
 * A ServiceUnavailableException, so a handler for unavailable service also catches a missing
 * unique id.
 */
package com.solrefen.api.exception;

import com.solrefen.api.errors.ServiceUnavailableException;

/**
 * No unique device id is known yet.
 */
public class NoUniqueIdException extends ServiceUnavailableException {

    public NoUniqueIdException(final String message) {
        super(message);
    }
}
