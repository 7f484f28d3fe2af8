package com.misalia.host.router;

import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;

public interface Router {

    /**
     * This method is responsible for routing a request to the correct operation
     *
     * @param request  The request to route
     * @param callback The callback to call once the operation making that request is complete
     */
    void routeRequest(Request request, ResponseCallback callback);


    /**
     * Decides from the method and path alone whether the request carries an uploaded file.
     */
    boolean isFileUploadRequest(String partialResourcePath, SCRATCHHttpMethod method);
}
