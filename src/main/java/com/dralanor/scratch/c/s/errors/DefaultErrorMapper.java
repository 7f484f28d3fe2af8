/*
 * Turns any HTTP response into one service error carrying that response's status code and message.
 */
package com.dralanor.scratch.c.s.errors;

import com.dralanor.scratch.dispatch.DefaultServiceError;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.http.HttpResponseData;

import java.util.Collections;
import java.util.List;

public class DefaultErrorMapper implements ErrorMapper {
    @Override
    public List<ServiceError> map(final HttpResponseData response) {
        // The cast lets singletonList infer List<ServiceError>; the returned list cannot be
        // modified.
        return Collections.singletonList((ServiceError) new DefaultServiceError(response.getStatusCode(), response.getMessage()));
    }
}
