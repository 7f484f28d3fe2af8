/*
 * Defines how an operation's errors become an Outcome: generateOutcome turns a restartable
 * operation and its errors into an Outcome, and retry listeners can be registered with a dispatch
 * queue. Outcome holds its own copy of the errors, notifies its retry listener at most once when
 * retry is called, and restarts the operation at most once through restart and doRestart.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public interface SCRATCHErrorHandlingStrategy {

    public abstract class Outcome implements SCRATCHCancelable {

        /**
         * Guard flags that make restart and error notification one-shot, even if called repeatedly
         * or from several threads.
         */
        private AtomicBoolean restartCalled = new AtomicBoolean();
        private AtomicBoolean errorsNotified = new AtomicBoolean();
        protected final SCRATCHRestartable restartable;
        private final List<SCRATCHOperationError> translatedErrors;
        private final RetryListener retryListener;

        /**
         * Stays false unless a subclass calls setShouldRetryExecution(true).
         */
        private boolean shouldRetryExecution = false;

        public Outcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> translatedErrors, RetryListener retryListenerToNotify) {
            this.restartable = restartable;
            this.retryListener = retryListenerToNotify;
            this.translatedErrors = translateErrors(translatedErrors);
        }

        protected List<SCRATCHOperationError> translateErrors(List<SCRATCHOperationError> errorsReceivedByServer) {
            // Copies the list so later changes by the caller don't affect it; null becomes an
            // empty list, so getTranslatedErrors is never null unless a subclass override returns
            // null.
            return errorsReceivedByServer != null ? new ArrayList<>(errorsReceivedByServer) : new ArrayList<SCRATCHOperationError>();
        }

        protected void restart() {
            if (restartCalled.compareAndSet(false, true)) {
                // Subclasses override doRestart, not restart, so this one-shot guard still
                // applies.
                doRestart();
            }
        }

        protected void doRestart() {
            restartable.restart();
        }

        public List<SCRATCHOperationError> getTranslatedErrors() {
            return translatedErrors;
        }

        public void retry() {
            this.notifyOnErrorListeners();
        }

        protected void notifyOnErrorListeners() {
            if (errorsNotified.compareAndSet(false, true)) {
                if (retryListener != null) {
                    retryListener.onRetryFromErrors(getTranslatedErrors());
                }
            }
        }

        public boolean shouldRetryExecution() {
            return shouldRetryExecution;
        }

        protected void setShouldRetryExecution(boolean shouldRetryExecution) {
            this.shouldRetryExecution = shouldRetryExecution;
        }
    }

    interface RetryListener {
        void onRetryFromErrors(List<SCRATCHOperationError> errors);
    }

    void registerRetryListener(RetryListener retryListener, SCRATCHDispatchQueue queueForListenerCallbacks);

    void unregisterRetryListener(RetryListener retryListener);

    Outcome generateOutcome(SCRATCHRestartable operationToRetry, List<SCRATCHOperationError> translatedErrors);

}
