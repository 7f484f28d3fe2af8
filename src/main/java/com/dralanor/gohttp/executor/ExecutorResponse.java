/*
 * Holds what an executor received in final fields set once by the constructor; transformers such
 * as InputStreamTransformer read it through the getters to build a GoResponse.
 */
package com.dralanor.gohttp.executor;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * What a GoRequestExecutor received: status, message, body stream and headers.
 */
public class ExecutorResponse {
    private final int statusCode;
    private final String message;
    /**
     * The body is kept as the stream itself, not read, so whoever reads it first consumes it.
     */
    private final InputStream body;
    private final Map<String, List<String>> headers;

    public ExecutorResponse(int statusCode, String message, InputStream body, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
