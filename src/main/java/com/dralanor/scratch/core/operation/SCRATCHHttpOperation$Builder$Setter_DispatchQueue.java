/*
 * Fourth step of the staged builder chain: stores the dispatch queue in the shared Builder and
 * passes that same builder on to the request-factory step.
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHHttpOperation$Builder$Setter_DispatchQueue<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_DispatchQueue(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    public SCRATCHHttpOperation$Builder$Setter_HttpRequestFactory<T> dispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        builder.dispatchQueue = dispatchQueue;

        return new SCRATCHHttpOperation$Builder$Setter_HttpRequestFactory<T>(builder);
    }
}
