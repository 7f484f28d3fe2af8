/*
 * Gives concrete strategies a generateOutcome that returns null unless a subclass overrides it,
 * keeping listener registration and retry notification from the parent.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public abstract class SCRATCHAbstractErrorHandlingStrategyImpl extends SCRATCHAbstractErrorHandlingStrategy {

    @Override
    public SCRATCHErrorHandlingStrategy.Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors) {
        // Should be overridden
        return null;
    }
}
