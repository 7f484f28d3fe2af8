/*
 * Second step of the staged builder chain, reached from Builder.baseUrl: stores the network queue
 * in the shared Builder and passes it on to the operation-queue step.
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHHttpOperation$Builder$Setter_NetworkQueue<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_NetworkQueue(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    public SCRATCHHttpOperation$Builder$Setter_OperationQueue<T> networkQueue(SCRATCHNetworkQueue networkQueue) {
        builder.networkQueue = networkQueue;

        return new SCRATCHHttpOperation$Builder$Setter_OperationQueue<T>(builder);
    }
}
