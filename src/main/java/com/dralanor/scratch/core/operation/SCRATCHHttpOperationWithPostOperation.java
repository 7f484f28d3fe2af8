/*
 * Wraps a SCRATCHHttpOperation and reshapes its outcome. On success with a value, PostOperation
 * converts the value and the converted result is dispatched. A success with a null value becomes
 * an empty result, and a failure passes its errors through unchanged. Cancelling the wrapper
 * cancels the inner operation first.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class SCRATCHHttpOperationWithPostOperation<TInternalModel, TExternalModel> extends SCRATCHAbstractOperation<TExternalModel> {

    private SCRATCHHttpOperation<TInternalModel> operation;
    SCRATCHHttpOperationWithPostOperation$PostOperation<TInternalModel, TExternalModel> postOperation;

    public SCRATCHHttpOperationWithPostOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpOperation<TInternalModel> operation,
                                          SCRATCHHttpOperationWithPostOperation$PostOperation<TInternalModel, TExternalModel> postOperation) {
        super(operationQueue, dispatchQueue);

        this.operation = operation;
        this.postOperation = postOperation;
    }

    @Override
    protected void internalRun() {
        // Without an inner operation the wrapper finishes at once with an empty result.
        if (operation != null) {
            // The subscription fires once on the synchronous queue, so the mapping runs on the
            // thread that delivers the inner finish event.
            operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<TInternalModel>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<TInternalModel> result) {
                    if (result.isSuccess()) {
                        // postOperation is only called with a non-null value, so it never has to
                        // handle null input.
                        if (result.getSuccessValue() != null) {
                            dispatchResult(new SCRATCHOperationResultResponse<TExternalModel>(postOperation.run(result.getSuccessValue())));
                        } else {
                            dispatchResult(createEmptyOperationResult());
                        }
                    } else {
                        // Errors are forwarded as-is, and postOperation is not called on failure.
                        dispatchOperationResultWithErrors(result.getErrors());
                    }
                }
            }, SCRATCHSynchronousQueue.getInstance());

            // The subscription is made before start, so a finish event raised during start is not
            // missed.
            operation.start();
        } else {
            dispatchResult(createEmptyOperationResult());
        }
    }

    @Override
    public void cancel() {
        // The inner operation is cancelled before the wrapper's own cancel runs.
        if (operation != null) {
            operation.cancel();
        }

        super.cancel();
    }

    @Override
    protected SCRATCHOperationResult<TExternalModel> createEmptyOperationResult() {
        return new SCRATCHOperationResultResponse<>();
    }
}
