/*
 * Records dispatched results in memory for tests: each dispatch overwrites the last result and
 * increments a counter, and the success and error helpers wrap their input and funnel through
 * dispatchResult so each counts exactly once.
 */
package com.dralanor.scratch.core.operation;

import java.util.Collections;
import java.util.List;

public class SCRATCHTestResultDispatcher<TOutput> implements SCRATCHContinuation.ResultDispatcher<TOutput> {

    private int dispatchedResultCount;
    private SCRATCHOperationResult<TOutput> lastDispatchedResult;

    @Override
    public void dispatchResult(SCRATCHOperationResult<TOutput> result) {
        this.lastDispatchedResult = result;
        dispatchedResultCount++;
    }

    @Override
    public void dispatchSuccess(TOutput result) {
        dispatchResult(new SCRATCHOperationResultResponse<TOutput>(result));
    }

    @Override
    public void dispatchErrors(List<SCRATCHOperationError> errors) {
        dispatchResult(new SCRATCHOperationResultResponse<TOutput>(errors));
    }

    @Override
    public void dispatchError(SCRATCHOperationError error) {
        dispatchErrors(Collections.singletonList(error));
    }

    public SCRATCHOperationResult<TOutput> getLastDispatchedResult() {
        return lastDispatchedResult;
    }

    /**
     * Needs at least one prior dispatch; with none, lastDispatchedResult is null and this throws
     * NullPointerException.
     */
    public TOutput getLastDispatchedResultSuccessValue() {
        return lastDispatchedResult.getSuccessValue();
    }

    public int getDispatchedResultCount() {
        return dispatchedResultCount;
    }

    /**
     * Lets a test reset the counter, for example to 0 between phases, without touching the last
     * result.
     */
    public void setDispatchedResultCount(int dispatchedResultCount) {
        this.dispatchedResultCount = dispatchedResultCount;
    }
}
