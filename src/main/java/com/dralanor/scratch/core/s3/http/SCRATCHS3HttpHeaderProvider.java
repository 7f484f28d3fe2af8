package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider$HeadersReadyCallback;

import java.util.Collections;
import java.util.Map;

/**
 * Adds no headers of its own. The S3 Authorization header is set by the request parameters.
 */
public class SCRATCHS3HttpHeaderProvider implements SCRATCHHttpHeaderProvider {

    @Override
    public void fetchHeaders(String requestIdentifier, SCRATCHHttpHeaderProvider$HeadersReadyCallback headersReadyCallback) {
        // The callback is called at once, on the calling thread, with an empty map.
        headersReadyCallback.onHeadersReceived(Collections.<String, String>emptyMap());
    }

    @Override
    public boolean shouldResendAfterProcessHttpError(String requestIdentifier, int httpStatusCode, String error, Map<String, String> headers) {
        // S3 has no authentication headers to process. Returning false, there will be no retry.
        return false;
    }

    /**
     * Callers must handle null here, not an empty map.
     */
    @Override
    public Map<String, String> getAuthenticationHeaders() {
        // S3 has no authentication headers to return. Returning null.
        return null;
    }
}
