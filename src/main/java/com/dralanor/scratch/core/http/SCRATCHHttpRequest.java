package com.dralanor.scratch.core.http;

/**
 * One prepared HTTP request, made by a SCRATCHHttpRequestFactory. execute blocks until the
 * outcome is given to the callback.
 */
public interface SCRATCHHttpRequest {
    void execute(SCRATCHHttpRequestCallback requestCallback);

    void cancel();

    String getMethod();

    String getUrl();
}
