/*
 * Shared strategy that never retries: every call yields an outcome reporting the errors as given.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class SCRATCHErrorHandlingStrategyImplDispatchAllErrors extends SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy {

    private static SCRATCHErrorHandlingStrategy sharedInstance = new SCRATCHErrorHandlingStrategyImplDispatchAllErrors();

    private SCRATCHErrorHandlingStrategyImplDispatchAllErrors() {};

    public static SCRATCHErrorHandlingStrategy getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors) {
        // Passing this as the listener routes any retry notification through the parent's
        // registered listeners; calling retry on this outcome type throws instead.
        return new SCRATCHDispatchErrorsOutcome(restartable, errors, this);
    }

}
