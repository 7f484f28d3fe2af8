/*
 * A step in a chain of operations: then receives the previous step's result and reports its own
 * through a ResultDispatcher. The helper methods adapt observables, state observables and
 * operations into that dispatcher. Each helper takes only the first value it receives. Operations
 * and other cancelables handed to registerCancellable are kept in a subscription manager, so one
 * call to cancel stops them all.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public abstract class SCRATCHContinuation<TInput, TOutput> {
    /**
     * The sink that a continuation reports to, either with a ready result, with a success model,
     * or with one or more errors.
     */
    public interface ResultDispatcher<TOutput> {
        void dispatchResult(SCRATCHOperationResult<TOutput> result);

        void dispatchSuccess(TOutput model);

        void dispatchError(SCRATCHOperationError error);

        void dispatchErrors(List<SCRATCHOperationError> operationErrors);
    }

    /**
     * Collects everything passed to registerCancellable, so that cancel reaches each one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Implementations must end by calling one of resultDispatcher's methods, or the chain never
     * completes.
     */
    public abstract void then(SCRATCHOperationResult<TInput> input, ResultDispatcher<TOutput> resultDispatcher);

    public void cancel() {
        subscriptionManager.cancel();
    }

    public void dispatchObservableOperationResult(SCRATCHObservable<SCRATCHOperationResult<TOutput>> result, final ResultDispatcher<TOutput> resultDispatcher) {
        Validate.notNull(result);

        // subscribeOnce forwards only the first result and ignores any later ones.
        result.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<TOutput>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<TOutput> tScratchOperationResult) {
                resultDispatcher.dispatchResult(tScratchOperationResult);
            }
        });
    }

    public void dispatchObservableAsSuccess(SCRATCHObservable<TOutput> result, final ResultDispatcher<TOutput> resultDispatcher) {
        Validate.notNull(result);

        result.subscribeOnce(new SCRATCHObservable.Callback<TOutput>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, TOutput tOutput) {
                resultDispatcher.dispatchSuccess(tOutput);
            }
        });
    }

    public void dispatchSuccessfullObservableStateData(SCRATCHObservableStateImpl<TOutput> result, final ResultDispatcher<TOutput> resultDispatcher) {
        Validate.notNull(result);

        // Only successful states reach this callback; other states are not forwarded from here.
        result.subscribeForSuccess(new SCRATCHObservable.Callback<SCRATCHObservableStateData<TOutput>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHObservableStateData<TOutput> tScratchObservableStateData) {
                // Cancelling the token first means only the first successful state is forwarded.
                token.cancel();
                // Wraps the state's data as a successful operation result before passing it on.
                SCRATCHOperationResultResponse<TOutput> response = new SCRATCHOperationResultResponse(tScratchObservableStateData.getData());
                resultDispatcher.dispatchResult(response);
            }
        });
    }

    /**
     * The order matters: the operation is registered so that cancel reaches it, and the
     * subscription is in place before start, so the callback is ready when the operation finishes.
     */
    public void startOperationAndDispatchResult(SCRATCHOperation<TOutput> operation, final ResultDispatcher<TOutput> resultDispatcher) {
        registerCancellable(operation);
        dispatchObservableOperationResult(operation.didFinishEvent(), resultDispatcher);
        operation.start();
    }

    public void registerCancellable(SCRATCHCancelable cancelable) {
        subscriptionManager.add(cancelable);
    }
}
