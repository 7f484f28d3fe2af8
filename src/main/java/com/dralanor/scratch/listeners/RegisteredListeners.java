package com.dralanor.scratch.listeners;

import com.dralanor.scratch.dispatch.DirectDispatcher;
import com.dralanor.scratch.dispatch.PriorityTask;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.Task;
import com.dralanor.scratch.listeners.notifier.NoOpNotifier;
import com.dralanor.scratch.listeners.notifier.Notifier;

import java.util.HashSet;
import java.util.Set;

/**
 * Class responsible for managing {@link T} instances within a list.
 * You can add, remove or clear listeners from this service.
 * You can also notify all registered listeners.
 * @param <T> listener type
 */
public class RegisteredListeners<T> {

    /**
     * Each instance takes its notifier from this factory when it is constructed, so replacing the
     * factory only affects instances created afterwards.
     */
    public static Notifier.NotifierFactory notifierFactory = new NoOpNotifier.NoOpNotifierFactory();

    /**
     * private class that wraps a delegate and an executor.
     * @param <T> listener type
     */
    private static class ListenerWrapper<T> {
        /**
         * Two wrappers are equal only when they hold the very same delegate reference; the
         * executor is ignored. The delegate must be non-null because hashCode calls
         * delegate.hashCode().
         */
        public final T delegate;

        public final ScheduledTaskExecutor executor;

        private ListenerWrapper(T delegate, ScheduledTaskExecutor executor) {
            this.delegate = delegate;
            this.executor = executor;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ListenerWrapper<?> that = (ListenerWrapper<?>) object;

            // Reference comparison, not equals(): two listeners that are equal but distinct are
            // both kept.
            return !(delegate != that.delegate);
        }

        @Override
        public int hashCode() {
            return delegate.hashCode();
        }

        @Override
        public String toString() {
            return "ListenerWrapper{" +
                    "delegate=" + delegate +
                    '}';
        }
    }


    /**
     * Callback called when notifying a listener
     * @param <T> listener type
     */
    public interface ListenerCallback<T> {
        /**
         * Function called with {@link T} instance
         * @param delegate {@link T} instance
         */
        void onEvent(T delegate);
    }

    /**
     * Runs the callback for one delegate at NORMAL priority on that listener's executor.
     */
    private static class ListenerTask<T> extends PriorityTask {

        private final ListenerCallback<T> listener;
        private final T value;

        ListenerTask(ListenerCallback<T> listener, T value) {
            super(Task.Priority.NORMAL);
            this.listener = listener;
            this.value = value;
        }

        @Override
        public void run() {
            listener.onEvent(value);
        }
    }

    /**
     * Guarded by this instance's lock; readers outside a synchronized method should copy it first.
     */
    final Set<ListenerWrapper<T>> listeners = new HashSet<ListenerWrapper<T>>();
    private final Notifier notifier = notifierFactory.create();

    @Override
    public String toString() {
        return "RegisteredListeners{" +
                "listenerWrappers=" + listeners +
                '}';
    }

    /**
     * Adds a listener to the list
     *
     * @param t listener to add
     * @param executor executor that will be used to notify this listener
     *
     * @return true (as specified by {@link Collection#add})
     */
    public synchronized boolean addListener(T t, ScheduledTaskExecutor executor) {
        // Runs before the add, while this instance's lock is held.
        notifier.notifyListeners(this);

        // Adding the same delegate again returns false and keeps its first executor.
        return listeners.add(new ListenerWrapper<T>(t, orDefaultExecutor(executor)));
    }

    /**
     * Clears every listeners
     */
    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Indicates if the collection is empty or not
     *
     * @return true if the collection is empty, false otherwise
     */
    public synchronized boolean isEmpty() {
        return listeners.isEmpty();
    }

    /**
     * Notify every listeners resolving their respective executor.
     *
     * @param callback to call
     */
    public void notifyAll(ListenerCallback<T> callback) {
        notifyAllAndMaybeClear(callback, false);
    }

    /**
     * Notify every listeners and optionally clears its internal collection.
     *
     * @param callback to call
     * @param clear whether the collection is cleared before notifying
     */
    public void notifyAllAndMaybeClear(ListenerCallback<T> callback, boolean clear) {
        HashSet<ListenerWrapper<T>> listeners;

        synchronized (this) {
            // The snapshot lets callbacks run outside the lock. Listeners added or removed during
            // this round are not affected, and a listener removed after the copy may still be
            // called. The nested clearListeners call works because Java monitors are reentrant.
            listeners = new HashSet<ListenerWrapper<T>>(this.listeners);

            if (clear) {
                clearListeners();
            }
        }

        // Call order follows HashSet iteration, not registration order.
        for (ListenerWrapper<T> listener : listeners) {
            listener.executor.execute(new ListenerTask<T>(callback, listener.delegate));
        }
    }

    /**
     * Remove a listener from the collection.
     *
     * Uses strict equality for remove operation. So even if a listener is {@link Object#equals(Object)}'d
     * to another listener that is registered will not be removed from the collection.
     *
     * @param t listener to remove
     *
     * @return true if the listener is found and removed
     */
    public synchronized boolean removeListener(T t) {
        // A null listener returns false without touching the set. The null executor is harmless
        // because equality ignores it.
        return t != null && listeners.remove(new ListenerWrapper<T>(t, null));
    }

    private ScheduledTaskExecutor orDefaultExecutor(ScheduledTaskExecutor executor) {

        // If an executor is specified, use it. Otherwise fall back to the direct dispatcher

        if (executor != null) {
            return executor;
        }

        return DirectDispatcher.getInstance();
    }
}
