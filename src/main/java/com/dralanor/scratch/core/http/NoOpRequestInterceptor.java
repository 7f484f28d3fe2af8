package com.dralanor.scratch.core.http;

import java.util.Map;

/**
 * Adds nothing to requests and never handles a response.
 */
public class NoOpRequestInterceptor implements RequestInterceptor {

    @Override
    public void process(String method, Map<String, Object> headers, ResponseCallback callback) {
        callback.onResponse(getHeaders());
    }

    @Override
    public boolean handle(String method, int status, String apiVersion, Map<String, String> responseHeaders) {
        // Always false for every status.
        return false;
    }

    public Map<String, String> getHeaders() {
        throw null;
    }

}
