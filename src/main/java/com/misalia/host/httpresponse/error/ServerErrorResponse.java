/*
 * Response with status 500 whose body is the message text given to the constructor.
 */
package com.misalia.host.httpresponse.error;

import com.misalia.host.model.RequestResponse;
import com.misalia.host.operation.HTTPCode;

public class ServerErrorResponse extends RequestResponse {

    public ServerErrorResponse(String bodyString) {
        super(HTTPCode.SERVER_ERROR, bodyString);
    }


}
