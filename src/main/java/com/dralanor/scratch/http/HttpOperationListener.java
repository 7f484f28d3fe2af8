package com.dralanor.scratch.http;

public interface HttpOperationListener {

    /**
     * Receives a response object; the raw data form arrives through onResponse instead.
     */
    void onError(HttpResponse2 response);

    void onResponse(HttpResponseData response);

}
