/*
 * Seventh step of the staged builder chain: stores the request parameter, which the built
 * operation reads for its path, method, headers, parameters and body. It then moves on to the
 * response-mapper step.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;

public class SCRATCHHttpOperation$Builder$Setter_HttpRequestParameter<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_HttpRequestParameter(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    public SCRATCHHttpOperation$Builder$Setter_ResponseMapper<T> httpRequestParameter(SCRATCHHttpRequestParameter httpRequestParameter) {
        builder.httpRequestParameter = httpRequestParameter;

        return new SCRATCHHttpOperation$Builder$Setter_ResponseMapper<T>(builder);
    }
}
