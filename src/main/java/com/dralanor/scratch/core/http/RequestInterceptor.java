package com.dralanor.scratch.core.http;

import java.util.Map;

public interface RequestInterceptor {

    interface ResponseCallback {
        void onResponse(Map<String, String> responseHeaders);
    }

    /**
     * Headers go back through the callback rather than as a return value.
     */
    void process(String method, Map<String, Object> headers, ResponseCallback callback);

    boolean handle(final String method, final int status, final String apiVersion, final Map<String, String> responseHeaders);

}
