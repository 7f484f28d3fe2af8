/*
 * Wraps a thrown error as an HTTP error that reports code 500 and an empty body, putting the
 * error's own message inside a fixed message template.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

public class GoHttpRequestExceptionHttpResponse implements SCRATCHHttpError {

    private final Throwable error;

    /**
     * The error is kept as given, and getMessage reads its message on each call rather than at
     * construction.
     */
    public GoHttpRequestExceptionHttpResponse(Throwable error) {
        this.error = error;
    }

    @Override
    public int getHttpCode() {
        return 500;
    }

    @Override
    public String getMessage() {
        return "[{code:1000 ,message:\"" + error.getMessage() + "\"}]";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        return new MinimalJsonRootNode(getBody());
    }
}
