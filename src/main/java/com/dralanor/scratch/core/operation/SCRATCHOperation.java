package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

/**
 * An asynchronous job: start runs it, didFinishEvent delivers its one result.
 */
public interface SCRATCHOperation<T> extends SCRATCHCancelable {

    void start();

    @Override
    void cancel();

    /**
     * Drops the subscribers of didFinishEvent, then cancels.
     */
    void cleanupEventsAndCancel();

    SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent();

    void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy);

    /**
     * The queue on which didFinishEvent delivers.
     */
    void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue);
}
