package com.dralanor.scratch.http;

public interface HttpOperationListener {

    /**
     * Receives a failure as raw data: a cancellation, a thrown error or an error status.
     */
    void onError(HttpResponseData response);

    void onResponse(HttpResponse2 response);

}
