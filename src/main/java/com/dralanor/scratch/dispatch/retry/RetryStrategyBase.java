package com.dralanor.scratch.dispatch.retry;

import com.dralanor.scratch.listeners.RegisteredListeners;
import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;

/**
 * A base strategy that acts as the listener of its own attempts and forwards each finished error
 * list to the listeners kept in its private registry.
 */
public abstract class RetryStrategyBase implements RetryStrategy, RetryStrategy.Listener {

    private final RegisteredListeners<Listener> listeners = new RegisteredListeners<>();

    /**
     * Dispatches the event to all listeners.
     */
    @Override public void onFinished(final List<ServiceError> errors) {
        listeners.notifyAll(new RegisteredListeners.ListenerCallback<Listener>() {
            @Override public void onEvent(Listener listener) {
                // Each listener receives the same errors list instance.
                listener.onFinished(errors);
            }
        });
    }

}
