/*
 * Header provider that adds no headers and never retries: its asynchronous fetch answers at once
 * with the same empty map that its synchronous getter returns.
 */
package com.dralanor.scratch.core.credential;

import java.util.Collections;
import java.util.Map;

public class SCRATCHSyncHeaderProvider implements SCRATCHHttpHeaderProvider {
    @Override
    public void fetchHeaders(String requestUrl, SCRATCHHttpHeaderProvider$HeadersReadyCallback headersReadyCallback) {
        // Calls back on the caller's thread before returning, and the error callback is never
        // invoked.
        headersReadyCallback.onHeadersReceived(getAuthenticationHeaders());
    }

    @Override
    public boolean shouldResendAfterProcessHttpError(String requestUrl, int httpErrorCode, String errorBody, Map<String, String> headers) {
        // Every HTTP error is treated as final.
        return false;
    }

    @Override
    public Map<String, String> getAuthenticationHeaders() {
        return Collections.emptyMap();
    }
}
