/*
 * Makes a GoResponse whose value is the unread body stream, with the same headers.
 */
package com.dralanor.gohttp.transformer;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.executor.ExecutorResponse;

import java.io.InputStream;

/**
 * Gives the body stream itself as the value.
 */
public class InputStreamTransformer implements ResponseTransformer<InputStream> {
    @Override
    public GoResponse<InputStream> transform(ExecutorResponse response, Class<InputStream> responseClass) {
        // responseClass is not used; the status code and body of the GoResponse keep their
        // defaults, 0 and null.
        return new GoResponse<InputStream>(response.getBody(), response.getHeaders());
    }
}
