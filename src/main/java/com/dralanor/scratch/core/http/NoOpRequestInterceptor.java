/*
 * Passes getHeaders() to the callback synchronously for every request, and returns false from
 * handle for every response.
 */
package com.dralanor.scratch.core.http;

import java.util.Map;

public class NoOpRequestInterceptor implements RequestInterceptor {

    @Override
    public void process(String url, Map<String, Object> parameters, ResponseCallback callback) {
        callback.onResponse(getHeaders());
    }

    @Override
    public boolean handle(String url, int statusCode, String body, Map<String, String> requestHeaders) {
        return false;
    }

    public Map<String, String> getHeaders() {
        throw null;
    }

}
