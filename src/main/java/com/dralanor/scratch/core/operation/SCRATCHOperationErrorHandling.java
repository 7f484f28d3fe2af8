/*
 * Wraps an operation built by a factory and applies an error-handling strategy to its failures.
 * Each start builds and starts a new inner operation. A failure that was not cancelled goes to the
 * strategy, which may retry by calling start again or supply translated errors to dispatch.
 * Success and cancellation are passed on unchanged.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

public class SCRATCHOperationErrorHandling<T> extends SCRATCHShallowOperation<T>
{
    private final OperationFactory<T> factory;
    final SCRATCHErrorHandlingStrategy errorHandlingStrategy;

    public SCRATCHOperationErrorHandling(OperationFactory<T> factory, SCRATCHErrorHandlingStrategy errorHandlingStrategy)
    {
        this.factory = factory;
        this.errorHandlingStrategy = errorHandlingStrategy;
    }

    @Override
    public void start()
    {
        // The shallow operation's own start runs first, before any inner operation exists.
        super.start();

        // A fresh operation on every start, so each retry runs a new instance rather than
        // restarting a finished one.
        SCRATCHOperation<T> operation = factory.createNewOperation();
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final SCRATCHOperationResult<T> result)
            {
                // Cancelled results skip the strategy even though they are not successes, and they
                // are dispatched like successes.
                if (!result.isSuccess() && !result.isCancelled())
                {
                    SCRATCHErrorHandlingStrategy.Outcome outcome = errorHandlingStrategy.generateOutcome(
                            new SCRATCHRestartable()
                            {
                                @Override
                                public void restart()
                                {
                                    // Restarting goes through start, so it creates and subscribes
                                    // a new inner operation.
                                    SCRATCHOperationErrorHandling.this.start();
                                }
                            },
                            result.getErrors()
                    );
                    // The outcome is registered before retrying, so cancelling this operation also
                    // reaches a pending retry.
                    registerCancelable(outcome);
                    if (outcome.shouldRetryExecution())
                    {
                        outcome.retry();
                    }
                    else
                    {
                        // Only the strategy's translated errors are dispatched, not the inner
                        // operation's originals.
                        dispatchErrors(outcome.getTranslatedErrors());
                    }
                }
                else
                {
                    dispatchResult(result);
                }
            }
        });

        // Registered so that cancelling this wrapper also cancels the current inner operation.
        registerCancelable(operation);
        operation.start();
    }

    public interface OperationFactory<T> {
        SCRATCHOperation<T> createNewOperation();
    }
}
