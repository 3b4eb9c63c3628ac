package com.solrefen.api;

import com.solrefen.api.exception.CommunicationException;
import com.solrefen.api.exceptions.RequestException;
import com.solrefen.api.exceptions.ServerTimeoutException;

/**
 * Sends requests to the prediction server.
 */
public interface RequestSender {

    /** Sends a request whose answer is not needed. */
    void sendRequest(String url) throws CommunicationException;

    /** Sends a request and returns the body of the answer. */
    String getResponse(String url) throws ServerTimeoutException, RequestException;
}
