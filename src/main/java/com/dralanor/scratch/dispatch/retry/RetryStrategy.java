/*
 * Defines how failed operations are retried: a strategy turns a list of errors into a RetryAttempt
 * holding a copy of them, a callback and a listener. An attempt reports its errors to the listener
 * at most once, through retry, and calls the callback at most once, through complete, which first
 * cancels everything held in its cancelable composite.
 */
package com.dralanor.scratch.dispatch.retry;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.dispatch.ServiceError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RetryStrategies are used to implement the `retry` mechanism.
 */
public interface RetryStrategy {

    public interface Listener {
        void onFinished(List<ServiceError> errorList);
    }

    public static abstract class RetryAttempt implements Cancellable {
        protected final Callback callback;

        private AtomicBoolean notified = new AtomicBoolean();
        private AtomicBoolean disposed = new AtomicBoolean();
        private final List<ServiceError> items;
        private boolean retriable = false;
        private final Listener listener;
        protected final CancellableComposite cancelable = new CancellableComposite();

        public RetryAttempt(Callback callback, List<ServiceError> network, Listener listener) {
            this.callback = callback;
            this.listener = listener;
            items = copyItems(network);
        }

        protected void notifyListener() {
            // The notified flag makes repeated retry calls, as when a delayed attempt retries
            // again, report the errors only once.
            if (notified.compareAndSet(false, true)) {

                if (listener != null) {
                    listener.onFinished(getItems());
                }
            }
        }

        protected void complete() {
            // Cancelling first stops timers and subscriptions before the callback runs; disposed
            // keeps a second complete, e.g. a timeout plus a network change, from calling back
            // twice.
            cancel();
            if (disposed.compareAndSet(false, true)) {
                notifyCallback();
            }
        }

        protected void notifyCallback() {
            callback.retry();
        }

        @Override
        public void cancel() {
            cancelable.cancel();
        }

        public List<ServiceError> getItems() {
            return items;
        }

        /**
         * Default behavior when a retry step is finished. Will notify the listener.
         */
        public void retry() {
            notifyListener();
        }

        protected void setRetriable(boolean retriable) {
            this.retriable = retriable;
        }

        public boolean isRetriable() {
            return retriable;
        }

        protected List<ServiceError> copyItems(List<ServiceError> network) {
            // A null list becomes an empty one, so getItems never returns null.
            if (network != null) {
                return new ArrayList<>(network);
            }

            return new ArrayList<>();
        }

        public void setConfig(Options config) {

        }
    }

    public interface Options {

    }

    /**
     * Factory method to create retry attempts.
     *
     * @param callback - called when the attempt completes.
     * @return - an attempt to handle retry.
     */
    RetryAttempt createAttempt(Callback callback, List<ServiceError> errors);
}
