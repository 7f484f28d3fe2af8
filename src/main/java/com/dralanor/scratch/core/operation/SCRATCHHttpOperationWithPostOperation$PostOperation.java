package com.dralanor.scratch.core.operation;

/**
 * Converts the value of a successful inner operation into the value reported by the wrapping
 * operation.
 */
public interface SCRATCHHttpOperationWithPostOperation$PostOperation<TInternalModel, TExternalModel> {
    TExternalModel run(TInternalModel value);
}
