/*
 * Unchecked CommunicationException; NoUniqueIdException extends it for the case of no known id.
 */
package com.solrefen.api.errors;

import com.solrefen.api.exception.CommunicationException;

/**
 * The prediction service cannot be used now.
 */
public class ServiceUnavailableException extends CommunicationException {

    public ServiceUnavailableException(final String message) {
        super(message);
    }
}
