/*
 * Adapts a Throwable into an SCRATCHHttpError whose status and body are fixed and whose message is
 * built from the throwable's text.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

/**
 * Returns code 400 and empty body for every request
 */
public class GoHttpExceptionHttpResponse implements SCRATCHHttpError {
    private final Throwable error;

    public GoHttpExceptionHttpResponse(Throwable error) {
        this.error = error;
    }

    @Override
    public int getHttpCode() {
        return 400;
    }

    @Override
    public String getMessage() {
        // String concatenation turns a null throwable message into the text "null" inside the
        // fixed template.
        return "[{code:1000 ,message:\"" + error.getMessage() + "\"}]";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        // The JSON root is built from getBody(), not from the message.
        return new MinimalJsonRootNode(getBody());
    }
}
