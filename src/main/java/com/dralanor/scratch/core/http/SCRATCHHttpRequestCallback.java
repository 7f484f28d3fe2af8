package com.dralanor.scratch.core.http;

/**
 * Receives the outcome of SCRATCHHttpRequest.execute: a response, or an error.
 */
public interface SCRATCHHttpRequestCallback {
    void didReceiveResponse(SCRATCHHttpResponse response);

    void didReceiveError(SCRATCHHttpError error);
}
