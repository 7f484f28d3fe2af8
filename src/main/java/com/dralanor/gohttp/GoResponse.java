package com.dralanor.gohttp;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The answer to a GoRequest: the status, the headers, the raw body and the value the transformer
 * made of it.
 */
public class GoResponse<T> {
    private final T value;
    private final Map<String, List<String>> headerFields;
    private InputStream body;
    private int statusCode;

    public GoResponse(T value, Map<String, List<String>> headerFields) {
        this.value = value;
        this.headerFields = headerFields;
    }

    public T get() {
        return value;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public InputStream getBody() {
        return body;
    }

    public void setBody(InputStream body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
