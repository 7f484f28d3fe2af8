package com.misalia.host.httpresponse.error;

import com.misalia.host.model.RequestResponse;

public class ForbiddenResponse extends RequestResponse {
    public ForbiddenResponse(String bodyString) {
        // Status 403; the body string is passed through as given.
        super(403, bodyString);
    }
}
