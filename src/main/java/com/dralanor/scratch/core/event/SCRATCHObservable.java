package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.Serializable;

/**
 * subscribe delivers every value until the token is disposed; subscribeOnce delivers one value.
 */
public abstract class SCRATCHObservable<T> implements Serializable {
    /**
     * Register a callback for the observable, using the receiver's default task executor.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Token subscribe(Callback<T> callback);

    /**
     * Register a callback for the observable, using the given task executor.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Token subscribe(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue);

    /**
     * Register a callback that receives the next value only.
     */
    public abstract Token subscribeOnce(Callback<T> callback);

    public abstract Token subscribeOnce(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue);

    /**
     * Register a callback to be invoked whenever the observable changes, like subscribe.
     * <p/>
     * If the callback implements optional interface {@link SubscriptionListener}, it
     * will receive the subscription as soon as it's created.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Token subscribeWeak(Callback<T> callback);

    /**
     * Register a callback to be invoked whenever the observable changes, through the given
     * dispatch queue.
     * <p/>
     * If the callback implements optional interface {@link SubscriptionListener}, it
     * will receive the subscription as soon as it's created.
     *
     * @param callback The instance of the object implementing the callback interface that will
     *                 receive the event.
     * @return A subscription instance that can be used to remove the callback.
     */
    public abstract Token subscribeWeak(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue);

    /**
     * Drops every subscription.
     */
    public abstract void cleanup();

    /**
     * Instances of this Callback interface can be registered for notification on self.
     */
    public interface Callback<T> {
        /**
         * Invoked when the observable changes.
         *
         * @param token The subscription.
         * @param value The new value of the observable.
         */
        void onEvent(Token token, T value);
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
        void onSubscribe(Token subscription);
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
        public void onEvent(Token subscription, T value) {
            // Disposing before forwarding means a value emitted from inside the callback is not
            // delivered to it again. isDisposed is already true when the callback runs.
            subscription.dispose();
            // The disposed subscription is still passed on, so the callback can identify which
            // subscription fired.
            callback.onEvent(subscription, value);
        }
    }

    /**
     * An object representing a subscription to an observable value. Objects implementing this
     * interface are returned by a subscription to an {@link SCRATCHObservable}.
     */
    public interface Token extends Disposable, SCRATCHCancelable {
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
