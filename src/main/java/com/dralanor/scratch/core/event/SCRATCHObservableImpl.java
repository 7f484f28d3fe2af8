package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.EqualityUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.QueuedTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class implements a simple observable that will notify its listeners through the task
 * executor given at the time of its creation.
 * <p/>
 * It also allows listeners to subscribe and provide a different task executor if more
 * specialized behaviour is needed for individual listeners.
 * <p/>
 * It may or may not keep the last value provided to it.
 * <p/>
 * This class is SERIALIZABLE but will lose its listeners and transient fields.
 */
public class SCRATCHObservableImpl<T> extends SCRATCHBaseObservable<T> {
    /**
     * Updated only when sticky. For a non-sticky observable this stays at the initial value.
     */
    private T value;
    private final boolean sticky;
    /**
     * These transient fields come back as null or false after deserialization. readObject
     * recreates only the listener registry.
     */
    private transient boolean lazyActivation;
    private transient volatile boolean activated;
    private transient ListenerRegistry<Registration<T>> listeners;
    private transient SubscriptionListener activationListener;

    /**
     * Once enabled, all the remaining listeners are called whenever this class is released
     * from memory, which helps find a listener that was forgotten.
     */
    public static boolean leakWarningEnabled = false;

    public interface SubscriptionListener {
        void onSubscribed(SCRATCHObservableImpl observable, boolean isFirstSubscriber);
        void onLastSubscriberUnSubscribe(SCRATCHObservableImpl observable);
    }

    /**
     * Create an observable that will fallback to the "default queue" to execute its callbacks when
     * they need to be executed.
     *
     * @param sticky    true to keep the last value given to this observable.
     */
    public SCRATCHObservableImpl(boolean sticky) {
        this(sticky, null, null);
    }

    /**
     * Create an observable that will use the given task executor for a default queue.
     *
     * @param sticky    true to keep the last value given to this observable.
     * @param scheduler the default task executor
     */
    public SCRATCHObservableImpl(boolean sticky, SCRATCHDispatchQueue scheduler) {
        this(sticky, scheduler, null);
    }

    /**
     * Create an observable that will use the given queue if you want an sticky observable and don't want your listeners to get null for the first value.
     *
     * @param sticky       true to keep the last value given to this observable.
     * @param scheduler    the default task executor
     * @param initialValue value to start with.
     */
    public SCRATCHObservableImpl(boolean sticky, SCRATCHDispatchQueue scheduler, T initialValue) {
        super(scheduler);
        this.sticky = sticky;
        this.value  = initialValue;
        // The listener registry must exist before anything subscribes. clearSubscriptionListener
        // leaves activation non-lazy with no listener.
        resetListeners();
        clearSubscriptionListener();
    }

    /**
     * Override readObject to trigger the custom #onRestored event.
     *
     * @param input the object input stream to read from.
     *
     * @throws java.io.IOException if any of the usual Input/Output related exceptions occur.
     * @throws ClassNotFoundException if class of a serialized object cannot be found.
     */
    private void readObject(ObjectInputStream input)
            throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        // The registry is null right after defaultReadObject and must be recreated before
        // onRestored, which subclasses may use to subscribe.
        resetListeners();
        onRestored();
    }

    /**
     * This method is triggered by readObject, allowing subclasses to do whatever it is they do.
     */
    protected void onRestored() {
        // This method is deliberately empty.
    }

    /**
     * Utility method to take care of the listeners, this is called upon construction and after
     * deserialization.
     */
    protected void resetListeners() {
        this.listeners = new ListenerRegistry<Registration<T>>();
    }

    /**
     * Emit a new value for the observable (the value is only kept if the observable is STICKY).
     *
     * @param value the new value for this observable.
     */
    public void notifyEvent(final T value) {
        dispatch(value, false);
    }

    /**
     * Emit a new value for the observable right away (the value is only kept if the observable is
     * STICKY).
     *
     * @param value the new value for this observable.
     */
    public void emitImmediate(final T value) {
        dispatch(value, true);
    }

    private void dispatch(final T newValue, boolean immediate) {
        // The value is stored before delivery, so callbacks calling getLastResult see the new value.
        if (sticky) {
            this.value = newValue;
        }

        listeners.forEachListener(new ListenerRegistry.Action<Registration<T>>() {
            @Override
            public void perform(final Registration<T> registration) {
                registration.deliver(newValue);
            }
        }, immediate);
    }

    /**
     * Delivers the last value of this observable, then drops the subscriptions: nothing is
     * notified after it. A later subscriber of a sticky observable still gets the value.
     */
    public void notifyFinalEvent(final T value) {
        notifyEvent(value);
        cleanupSubscriptions();
    }

    /**
     * Convenience method to avoid the callers to verify if the value is new.
     * @param c new value to emit.
     */
    public void notifyEventIfChanged(T c) {
        // The comparison is locked but the emit is not, so two threads can both emit the same new
        // value. When non-sticky, this compares against the initial value forever. With a null
        // start, emitIfChanged(null) never emits and any non-null value always does.
        boolean shouldEmit = false;
        synchronized (this) {
            if (!EqualityUtils.equal(getLastResult(), c)){
                shouldEmit = true;
            }
        }
        if (shouldEmit) {
            notifyEvent(c);
        }
    }


    @Override
    public Token subscribe(final Callback<T> callback, SCRATCHDispatchQueue taskExecutor) {
        Validate.notNull(callback, "callback cannot be null");
        // A null executor falls back to the default scheduler.
        if (taskExecutor == null) {
            taskExecutor = scheduler;
        }
        final Registration<T> registration = new Registration<T>(callback, this);
        boolean firstListener;

        // Testing emptiness and adding in one lock means only one of two concurrent subscribers
        // can see itself as first.
        synchronized (this) {
            firstListener = listeners.isEmpty();
            listeners.add(registration, taskExecutor);
        }

        // The listener gets its subscription before any sticky replay, so it can dispose from the
        // first value.
        if (callback instanceof SCRATCHObservable.SubscriptionListener) {
            ((SCRATCHObservable.SubscriptionListener) callback).onSubscribe(registration);
        }

        // Only a non-null sticky value is replayed, through the subscriber's own executor. A
        // concurrent emit may reach the subscriber before or after this replay.
        if (sticky) {
            final T currentValue = value;
            if (currentValue != null) {
                taskExecutor.add(new QueuedTask(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        registration.deliver(currentValue);
                    }
                });
            }
        }

        boolean activate = false;
        // Lazy mode uses double-checked locking on the volatile flag, so onActivated fires once
        // until setSubscriptionListener resets it. In non-lazy mode every subscription calls
        // onActivated.
        if (lazyActivation) {
            if (!activated) {
                synchronized (this) {
                    if (!activated) {
                        activated = true;
                        activate = true;
                    }
                }
            }
        } else {
            activate = true;
        }

        if (activate) {
            // a lazy observable only notifies activation for its first subscription
            notifyActivation(firstListener);
        }
        return registration;
    }

    /**
     * Also drops the activation listener, so no deactivation is reported for the listeners removed
     * here.
     */
    @Override
    public void cleanup() {
        value = null;
        cleanupSubscriptions();
    }

    public void cleanupSubscriptions() {
        listeners.clear();
        clearSubscriptionListener();
    }

    protected void notifyActivation(boolean shouldNotify) {
        SubscriptionListener listener = this.activationListener;
        if (listener != null) {
            listener.onSubscribed(this, shouldNotify);
        }
    }

    public T getLastResult() {
        return this.value;
    }

    public void invalidateLastResult() {
        this.value = null;
    }

    /**
     * Registers a non-lazy activation listener; null removes it.
     */
    public void setWeakSubscriptionListener(SCRATCHObservableImpl.SubscriptionListener activationListener) {
        setSubscriptionListener(activationListener, false);
    }

    public void setSubscriptionListener(SCRATCHObservableImpl.SubscriptionListener activationListener, boolean asLazy) {
        this.lazyActivation   = asLazy;
        this.activationListener = activationListener;

        // Resetting the flag lets a newly set lazy listener receive one activation on the next
        // subscription.
        this.activated = false;
    }

    private void clearSubscriptionListener() {
        this.setWeakSubscriptionListener((SubscriptionListener) null);
    }

    protected void notifyDeactivation() {
        SubscriptionListener listener = this.activationListener;
        if (listener != null) {
            listener.onLastSubscriberUnSubscribe(this);
        }
    }

    public void clearLastResult() {
        this.value = null;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (leakWarningEnabled && this.listeners.entries.size() > 0) {
                // Deliver a warning string to the listeners that are still registered
                listeners.forEachListener(new ListenerRegistry.Action<Registration<T>>() {
                    @Override
                    public void perform(Registration<T> innerValue) {
                        ((Registration) innerValue).deliver("Releasing an observable while having attached registered listeners. This object is the wrong type and this is the intended behaviour.");
                    }
                });
            }
        } finally {
            super.finalize();
        }
    }

    private static class Registration<T> implements Token {
        /**
         * Nulled on dispose to release the callback; deliver reads it once into a local.
         */
        private volatile Callback<T> callback;
        private final SCRATCHObservableImpl<T> owner;
        /**
         * getAndSet makes the dispose body run only once, even if dispose is called concurrently.
         */
        private final AtomicBoolean disposed = new AtomicBoolean(false);

        public Registration(Callback<T> callback, SCRATCHObservableImpl<T> owner) {
            this.owner    = owner;
            this.callback = callback;
        }

        @Override
        public void dispose() {
            if (!disposed.getAndSet(true)) {
                SCRATCHObservableImpl<T> owner = this.owner;
                if (owner != null) {
                    boolean lastListener;
                    synchronized (owner) {
                        owner.listeners.remove(this);
                        lastListener = owner.listeners.isEmpty();
                    }
                    // Deactivation is reported only when this removal leaves the registry empty.
                    if (lastListener) {
                        // only notify deactivation when there are no other subscribers
                        owner.notifyDeactivation();
                    }
                    callback = null;
                }
            }
        }

        @Override
        public boolean isDisposed(){
            return disposed.get();
        }

        @Override
        public void cancel() {
            dispose();
        }

        public void deliver(T newValue) {
            Callback<T> callback = this.callback; // Read the volatile field only once.
            // A delivery that passed this check just before a concurrent dispose still reaches the
            // callback once.
            if (callback != null && !disposed.get()) {
                callback.onEvent(this, newValue);
            }
        }
    }
}
