/*
 * Response with status 403 carrying whatever body text the caller passes in.
 */
package com.misalia.host.httpresponse.error;

import com.misalia.host.model.RequestResponse;
import com.misalia.host.operation.HTTPCode;

public class ForbiddenResponse extends RequestResponse {
    public ForbiddenResponse(String bodyString) {
        super(HTTPCode.FORBIDDEN, bodyString);
    }
}
