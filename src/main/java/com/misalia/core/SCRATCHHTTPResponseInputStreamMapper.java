/*
 * Turns a response into its body stream only for status 200; any other status, including other 2xx
 * codes, yields null, which callers must handle.
 */
package com.misalia.core;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

import java.io.InputStream;

public class SCRATCHHTTPResponseInputStreamMapper implements SCRATCHHttpResponseMapper<InputStream> {

    @Override
    public InputStream mapObject(SCRATCHHttpResponse scratchHttpResponse) {
        return scratchHttpResponse.getStatusCode() == 200 ? scratchHttpResponse.getBodyData() : null;
    }
}
