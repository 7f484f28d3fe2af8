/*
 * Wraps an input stream as an HTTP request body. The shorter overloads fill in, in turn,
 * application/json as the content type, true for the default-content-type flag, and false for
 * length deduction, and every one of them ends in the four-argument form. That form keeps only the
 * stream and deduceBodyLength, so mapBody(stream) yields a body with deduction off.
 */
package com.misalia.core.itchoperation;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBodyMapper;

import java.io.InputStream;

public class UploadFileBodyMapper implements SCRATCHHttpRequestBodyMapper<InputStream> {

    @Override
    public SCRATCHHttpRequestBody mapBody(InputStream body) {
        return mapBody(body, "application/json");
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(InputStream body, String contentType) {
        return mapBody(body, contentType, true);
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(InputStream body, String contentType, boolean isDefaultContentType) {
        return mapBody(body, contentType, isDefaultContentType, false);
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(InputStream body, String contentType, boolean isDefaultContentType, boolean deduceBodyLength) {
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(body)
                .setDeduceBodyLength(deduceBodyLength)
                .build();
    }
}
