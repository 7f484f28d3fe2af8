/*
 * Wraps the body bytes of an HTTP response in a stream, but only when the status is 200 OK.
 */
package com.dralanor.scratch.core.s3.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;

import java.net.HttpURLConnection;

public class SCRATCHS3BinaryResponseMapper implements SCRATCHHttpResponseMapper<SCRATCHStreamWrapper> {
    @Override
    public SCRATCHStreamWrapper mapObject(final SCRATCHHttpResponse httpResponse) {
        if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return new SCRATCHByteArrayStreamWrapper(httpResponse.getBodyData());
        }

        // Any other status, including other 2xx codes, yields null rather than an error, so
        // callers must check for null.
        return null;
    }
}
