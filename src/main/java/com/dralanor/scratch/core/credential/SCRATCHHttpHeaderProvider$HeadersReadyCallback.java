/*
 * Callback through which a header fetch reports its outcome: either a list of operation errors or
 * the finished map of header names to values.
 */
package com.dralanor.scratch.core.credential;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;
import java.util.Map;

public interface SCRATCHHttpHeaderProvider$HeadersReadyCallback {
    @ObjectiveCName("onFetchHeadersErrors:")
    void onFetchHeadersError(List<SCRATCHOperationError> operationError);

    @ObjectiveCName("onFetchHeadersReceived:")
    void onHeadersReceived(Map<String, String> headers);
}
