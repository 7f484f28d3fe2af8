/*
 * Turns an HttpException2 into a DefaultServiceError carrying code HTTP_OK (200) and the
 * exception's message.
 */
package com.misalia.android.location;

import com.dralanor.scratch.dispatch.DefaultServiceError;
import java.net.HttpURLConnection;

public class OperationFailure extends DefaultServiceError {

    public OperationFailure(com.dralanor.scratch.http.HttpException2 httpException) {
        super(HttpURLConnection.HTTP_OK, httpException.getMessage());
    }
}
