/*
 * Error response for a caught exception. The exception's message is placed inside a code-1000
 * string, and the status code defaults to 500.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.impl.JsonDocumentParser;

public class ThrowableError implements HttpResponseData {

    private final Throwable cause;
    private int statusCode;

    public ThrowableError(final Throwable cause) {
        this.cause = cause;
        statusCode = 500;
    }

    public ThrowableError(final Throwable cause, final int readTimeout) {
        this(cause);
        // The second argument replaces the status code, so HttpRequest2 reports its configured
        // timeout value here.
        statusCode = readTimeout;
    }

    @Override
    public JsonDocument getBody() {
        return new JsonDocumentParser(getContentType());
    }

    @Override
    public String getMessage() {
        return "[{code:1000 ,message:\"" + cause.getMessage() + "\"}]";
    }

    @Override
    public String getContentType() {
        return "";
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }
}
