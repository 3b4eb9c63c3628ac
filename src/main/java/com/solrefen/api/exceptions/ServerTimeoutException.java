/*
 * Under PredictionTimeoutException; RequestSender.getResponse declares it for answers that came
 * too late.
 */
package com.solrefen.api.exceptions;

import com.solrefen.api.exception.PredictionTimeoutException;

/**
 * The server did not answer in time.
 */
public class ServerTimeoutException extends PredictionTimeoutException {

    public ServerTimeoutException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
