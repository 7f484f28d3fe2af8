/*
 * Base for successful JSON replies: fixes the status at 200 and passes the given text through as
 * the body.
 */
package com.misalia.host.httpresponse;

import com.misalia.host.model.RequestResponse;
import com.misalia.host.operation.HTTPCode;

public class RequestJSONResponse extends RequestResponse {

    public RequestJSONResponse(String bodyString) {
        super(HTTPCode.OK, bodyString);
    }

}
