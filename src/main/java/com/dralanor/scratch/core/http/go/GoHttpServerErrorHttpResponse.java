/*
 * Adapts a GoRequestServerException to SCRATCHHttpError: the code is the exception's status, and
 * message, body and JSON body all come from its body bytes decoded as UTF-8.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.scratch.core.Charsets;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

/**
 * A server answer with an error status: its code, and its body as the message.
 */
public class GoHttpServerErrorHttpResponse implements SCRATCHHttpError {

    private final GoRequestServerException error;

    public GoHttpServerErrorHttpResponse(GoRequestServerException error) {
        this.error = error;
    }

    @Override
    public int getHttpCode() {
        return error.getStatusCode();
    }

    @Override
    public String getMessage() {
        // The message is the body text, so an error without a body has an empty message.
        return getBody();
    }

    @Override
    public String getBody() {
        // A null body gives "" instead of null; the bytes are decoded again on each call.
        return error.getBody() == null ? "" : new String(error.getBody(), Charsets.UTF8);
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        // A new root node is made from the body text on each call; an empty body gives a node over
        // "".
        return new MinimalJsonRootNode(getBody());
    }
}
