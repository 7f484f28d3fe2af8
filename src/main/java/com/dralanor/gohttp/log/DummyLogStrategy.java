/*
 * Implements LogStrategy with every hook left empty, so requests, responses and exceptions pass
 * through without being recorded.
 */
package com.dralanor.gohttp.log;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;

import java.util.List;
import java.util.Map;

public class DummyLogStrategy implements LogStrategy {
    @Override
    public void logBeforeSendingRequest(GoRequest request) { }

    @Override
    public void logSuccessResponseReceived(GoRequest request, int statusCode, String statusMessage, Map<String, List<String>> headers) {
    }

    /**
     * The error body array is neither read nor kept here.
     */
    @Override
    public void logErrorResponseReceived(GoRequest request, int statusCode, String statusMessage, Map<String, List<String>> headers, byte[] body) {
    }

    @Override
    public void logException(GoRequest request, Throwable t) {
    }

    @Override
    public void logCommunicationException(GoRequest request, Throwable t) {
    }
}
