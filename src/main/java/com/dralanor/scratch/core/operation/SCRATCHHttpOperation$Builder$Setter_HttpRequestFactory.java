/*
 * Fifth step of the staged builder chain: stores the request factory in the shared Builder and
 * passes that same builder on to the header-provider step, which comes next in the fixed order.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;

public class SCRATCHHttpOperation$Builder$Setter_HttpRequestFactory<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_HttpRequestFactory(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    public SCRATCHHttpOperation$Builder$Setter_HttpHeaderProvider<T> httpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
        builder.httpRequestFactory = httpRequestFactory;

        return new SCRATCHHttpOperation$Builder$Setter_HttpHeaderProvider<T>(builder);
    }
}
