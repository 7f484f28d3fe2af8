package com.dralanor.scratch.core.operation;

/**
 * Called once per attempt, including each retry, so it should return a new operation each time.
 */
public interface SCRATCHOperationErrorHandling$OperationFactory<T> {
    SCRATCHOperation<T> createNewOperation();
}
