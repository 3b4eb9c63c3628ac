/*
 * Checked exception for a model or its storage failing to read or write, with an optional cause.
 */
package com.solrefen.common.exceptions;

/**
 * A model or its storage could not be read or written.
 */
public class ModelException extends Exception {

    public ModelException(final String message) {
        super(message);
    }

    public ModelException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
