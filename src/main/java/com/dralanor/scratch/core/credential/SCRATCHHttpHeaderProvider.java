/*
 * Contract for supplying HTTP headers for a request URL, either asynchronously through a callback
 * or synchronously as an authentication map, plus a yes/no decision on whether to resend a request
 * after an HTTP error.
 */
package com.dralanor.scratch.core.credential;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Map;

public interface SCRATCHHttpHeaderProvider {
    @ObjectiveCName("fetchHeadersForUrl:withCallback:")
    void fetchHeaders(String requestUrl, SCRATCHHttpHeaderProvider$HeadersReadyCallback headersReadyCallback);

    @ObjectiveCName("authenticationHeaders")
    Map<String, String> getAuthenticationHeaders();

    @ObjectiveCName("shouldResendAfterProcessHttpErrorForUrl:httpErrorCode:errorBody:headers:")
    boolean shouldResendAfterProcessHttpError(String requestUrl, int httpErrorCode, String errorBody, Map<String, String> headers);
}
