/*
 * Response with status 404 carrying the caller's body text, such as a message.
 */
package com.misalia.host.httpresponse.error;

import com.misalia.host.model.RequestResponse;
import com.misalia.host.operation.HTTPCode;

public class NotFoundResponse extends RequestResponse {
    public NotFoundResponse(String bodyString) {
        super(HTTPCode.NOT_FOUND, bodyString);
    }
}
