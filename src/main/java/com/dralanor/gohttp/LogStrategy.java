/*
 * Receives each step of a GoRequest for logging: the send, a success response, an error response
 * whose body arrives as raw bytes, and failures, split into general and communication exceptions.
 */
package com.dralanor.gohttp;

import java.util.List;
import java.util.Map;

/**
 * Told about each step of a GoRequest, to log it.
 */
public interface LogStrategy {
    void logBeforeSendingRequest(GoRequest request);

    void logSuccessResponseReceived(GoRequest request, int statusCode, String statusMessage, Map<String, List<String>> headers);

    void logErrorResponseReceived(GoRequest request, int statusCode, String statusMessage, Map<String, List<String>> headers, byte[] body);

    void logException(GoRequest request, Throwable t);

    void logCommunicationException(GoRequest request, Throwable t);
}
