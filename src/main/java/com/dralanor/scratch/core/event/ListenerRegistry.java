package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners of an observable, each with the queue its deliveries run on.
 */
class ListenerRegistry<T> {

    interface Action<T> {
        void perform(T listener);
    }

    final Map<T, SCRATCHDispatchQueue> entries = new ConcurrentHashMap<T, SCRATCHDispatchQueue>();

    void add(T listener, SCRATCHDispatchQueue queue) {
        entries.put(listener, queue);
    }

    void remove(T listener) {
        entries.remove(listener);
    }

    boolean isEmpty() {
        return entries.isEmpty();
    }

    void clear() {
        entries.clear();
    }

    /**
     * Runs the action on each listener's queue.
     */
    void forEachListener(Action<T> action) {
        forEachListener(action, false);
    }

    /**
     * Runs the action for every listener registered now; immediate runs it on the calling thread
     * instead of the listener's queue.
     */
    void forEachListener(final Action<T> action, boolean immediate) {
        List<Map.Entry<T, SCRATCHDispatchQueue>> snapshot = new ArrayList<Map.Entry<T, SCRATCHDispatchQueue>>(entries.entrySet());
        for (final Map.Entry<T, SCRATCHDispatchQueue> entry : snapshot) {
            if (immediate) {
                action.perform(entry.getKey());
            } else {
                entry.getValue().add(new SCRATCHQueueTask() {
                    @Override
                    public Priority getPriority() {
                        return Priority.NORMAL;
                    }

                    @Override
                    public void run() {
                        action.perform(entry.getKey());
                    }
                });
            }
        }
    }
}
