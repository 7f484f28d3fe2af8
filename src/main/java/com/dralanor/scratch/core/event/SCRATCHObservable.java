package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.TaskExecutor;

import java.io.Serializable;

/**
 * subscribe keeps delivering until disposed here, but SCRATCHBaseObservable makes it one-shot.
 * subscribeDirect delivers every value until disposed.
 */
public abstract class SCRATCHObservable<T> implements Serializable {
    /**
     * Register a callback for the observable, using the receiver's default task executor.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Subscription subscribe(Callback<T> callback);

    /**
     * Register a callback for the observable, using the given task executor.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Subscription subscribe(Callback<T> callback, TaskExecutor taskExecutor);

    /**
     * Register a callback to be invoked whenever the observable changes.
     * <p/>
     * If the callback implements optional interface {@link SubscriptionListener}, it
     * will receive the subscription as soon as it's created.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Subscription subscribeDirect(Callback<T> callback);

    /**
     * Register a callback to be invoked whenever the observable changes, through the given
     * task executor.
     * <p/>
     * If the callback implements optional interface {@link SubscriptionListener}, it
     * will receive the subscription as soon as it's created.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Subscription subscribeDirect(Callback<T> callback, TaskExecutor taskExecutor);

    /**
     * Instances of this Callback interface can be registered for notification on self.
     */
    public interface Callback<T> {
        /**
         * Invoked when the observable changes.
         *
         * @param subscription The subscription.
         * @param value The new value of the observable.
         */
        void onValue(Subscription subscription, T value);
    }

    /**
     * Optional interface. If a {@link Callback} implements this interface, it will be
     * called right after a successful subscription.
     */
    public interface SubscriptionListener {
        /**
         * Notify this callback when it's successfully subscribed to its receiver.
         *
         * @param subscription The new subscription.
         */
        void onSubscribe(Subscription subscription);
    }

    /**
     * An adapter class that disposes the subscription before forwarding the value to the
     * real callback, so the callback only receives a single value.
     */
    protected static class CallbackAdapter<T> implements Callback<T> {
        private final Callback<T> callback;

        public CallbackAdapter(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onValue(Subscription subscription, T value) {
            // Disposing before forwarding means a value emitted from inside the callback is not
            // delivered to it again. isDisposed is already true when the callback runs.
            subscription.dispose();
            // The disposed subscription is still passed on, so the callback can identify which
            // subscription fired.
            callback.onValue(subscription, value);
        }
    }

    /**
     * An object representing a subscription to an observable value. Objects implementing this
     * interface are returned by a subscription to an {@link SCRATCHObservable}.
     */
    public interface Subscription extends Disposable {
        /**
         * @return true once the subscription has been disposed.
         */
        boolean isDisposed();

        /**
         * Cancel the receiver. Cancellation stops the delivery of future values to the callback
         * associated with this subscription.
         * Use {@link #dispose()} instead.
         */
        @Deprecated
        void cancel();
    }

}
