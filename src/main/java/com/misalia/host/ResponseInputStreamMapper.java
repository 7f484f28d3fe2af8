/*
 * Maps an HTTP response to its body stream only when the status is OK; every other status yields
 * null, so callers must null-check.
 */
package com.misalia.host;

import com.misalia.host.operation.HTTPCode;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

import java.io.InputStream;

public class ResponseInputStreamMapper implements SCRATCHHttpResponseMapper<InputStream> {
    @Override
    public InputStream mapObject(SCRATCHHttpResponse response) {
        if (response.getStatusCode() == HTTPCode.OK) {
            return (response.getBodyData());
        }

        return (null);
    }
}
