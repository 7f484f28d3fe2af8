/*
 * Request hook in two parts. process receives the URL and parameters and reports headers through a
 * callback. handle receives a finished response's status, body and request headers and returns a
 * boolean.
 */
package com.dralanor.scratch.core.http;

import java.util.Map;

public interface RequestInterceptor {

    /**
     * Receives the headers that process produces; an implementation may invoke it on the calling
     * thread.
     */
    interface ResponseCallback {
        void onResponse(Map<String, String> responseHeaders);
    }

    void process(String url, Map<String, Object> parameters, ResponseCallback callback);

    boolean handle(final String url, final int statusCode, final String body, final Map<String, String> requestHeaders);

}
