/*
 * Base strategy that keeps retry listeners, each paired with the dispatch queue it registered
 * with, and acts as a RetryListener itself. Outcomes given this strategy as their listener report
 * retried errors to onRetryFromErrors, which passes them to notifyAllListeners for the registered
 * listeners.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.List;

public abstract class SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy, SCRATCHErrorHandlingStrategy.RetryListener {

    private SCRATCHRegisteredListeners<RetryListener> registeredRetryListeners = new SCRATCHRegisteredListeners<>();

    @Override
    public void registerRetryListener(RetryListener retryListener, SCRATCHDispatchQueue queueForListenerCallbacks) {
        registeredRetryListeners.add(retryListener, queueForListenerCallbacks);
    }

    @Override
    public void unregisterRetryListener(RetryListener retryListener) {
        registeredRetryListeners.remove(retryListener);
    }

    @Override
    public void onRetryFromErrors(final List<SCRATCHOperationError> errors) {
        // The error list is captured as final by the callback, and the same list instance is
        // handed to each listener.
        registeredRetryListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<RetryListener>() {

            @Override
            public void executeCallbackForListener(RetryListener listener) {
                listener.onRetryFromErrors(errors);
            }
        });
    }
}
