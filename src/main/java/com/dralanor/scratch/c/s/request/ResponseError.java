/*
 * Adapts a server-error exception to the response interface, taking the status and message from
 * that exception.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.impl.JsonDocumentParser;
import errors.ServerErrorException;

public class ResponseError implements HttpResponseData {

    private final ServerErrorException cause;

    public ResponseError(final ServerErrorException cause) {
        this.cause = cause;
    }

    /**
     * For status 404 and message "Not Found" this gives [{"code":404,"message":"Not Found"}].
     */
    private String buildJsonMessage() {
        return "[{\"code\":" + cause.getStatusCode() + ",\"message\":\"" + cause.getMessage() + "\"}]";
    }

    @Override
    public JsonDocument getBody() {
        return new JsonDocumentParser(getContentType());
    }

    @Override
    public String getMessage() {
        return cause.getLocalizedMessage();
    }

    @Override
    public String getContentType() {
        byte[] body = cause.getBody();
        // A body sent by the server wins and is decoded with the platform default charset. The
        // built JSON is only a fallback.
        return body == null ? buildJsonMessage() : new String(body);
    }

    @Override
    public int getStatusCode() {
        return cause.getStatusCode();
    }
}
