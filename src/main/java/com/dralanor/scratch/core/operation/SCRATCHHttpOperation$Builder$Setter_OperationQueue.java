/*
 * Third step of the staged builder chain: stores the operation queue in the shared Builder and
 * passes that same builder on to the dispatch-queue step.
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHHttpOperation$Builder$Setter_OperationQueue<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_OperationQueue(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    public SCRATCHHttpOperation$Builder$Setter_DispatchQueue<T> operationQueue(SCRATCHOperationQueue operationQueue) {
        builder.operationQueue = operationQueue;

        return new SCRATCHHttpOperation$Builder$Setter_DispatchQueue<T>(builder);
    }
}
