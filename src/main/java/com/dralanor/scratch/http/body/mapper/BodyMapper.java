/*
 * Turns an HTTP response into a BufferedBody when the status is 200 and into null for any other
 * status, wrapping read failures in the unchecked IoRuntimeException.
 */
package com.dralanor.scratch.http.body.mapper;

import com.dralanor.scratch.core.IoRuntimeException;
import com.dralanor.scratch.http.body.Body;
import com.dralanor.scratch.http.body.BufferedBody;
import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.http.HttpResponseMapper;

import java.io.IOException;

public class BodyMapper implements HttpResponseMapper<Body> {
    @Override
    public Body mapObject(final HttpResponse2 httpResponse) {
        try {
            return (httpResponse.getStatusCode() == 200 ? new BufferedBody(httpResponse.getInputStream()) : null);
        } catch (final IOException e) {
            throw new IoRuntimeException(e);
        }
    }
}
