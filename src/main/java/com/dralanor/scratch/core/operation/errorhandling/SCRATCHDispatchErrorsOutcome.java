package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Outcome that passes errors on without retrying. shouldRetryExecution stays false, and retry()
 * throws.
 */
public class SCRATCHDispatchErrorsOutcome extends SCRATCHErrorHandlingStrategy.Outcome {

    public SCRATCHDispatchErrorsOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> translatedErrors, SCRATCHErrorHandlingStrategy.RetryListener retryListenerToNotify) {
        super(restartable, translatedErrors, retryListenerToNotify);
    }

    @Override
    public void retry() {
        // Since there is no retry support,
        // calling the retry method is a programming error.
        throw new RuntimeException("Should not retry since all errors should be dispatched as is.");
    }

    /**
     * No timer or restart is pending, so there is nothing to release.
     */
    @Override
    public void cancel() {
        // Not retrying does not need to do anything
    }
}
