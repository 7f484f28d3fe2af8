/*
 * Sixth step of the staged builder chain: stores the header provider in the shared Builder. The
 * built operation later asks this provider for headers and merges them with the request
 * parameter's own.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;

public class SCRATCHHttpOperation$Builder$Setter_HttpHeaderProvider<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_HttpHeaderProvider(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    public SCRATCHHttpOperation$Builder$Setter_HttpRequestParameter<T> httpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider) {
        builder.httpHeaderProvider = httpHeaderProvider;

        return new SCRATCHHttpOperation$Builder$Setter_HttpRequestParameter<T>(builder);
    }
}
