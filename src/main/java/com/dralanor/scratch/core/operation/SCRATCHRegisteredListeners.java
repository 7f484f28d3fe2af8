/*
 * Maps each listener to the queue it should be called on. notifyAllListeners posts one
 * NORMAL-priority task per listener to that listener's queue, and the task runs the given callback
 * with that listener.
 */
package com.dralanor.scratch.core.operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners, each called back on the queue it was registered with.
 */
public class SCRATCHRegisteredListeners<T> {

    public interface CallbackGenerator<T> {
        void executeCallbackForListener(T listener);
    }

    /**
     * A ConcurrentHashMap lets add and remove run during a notification. Adding the same listener
     * again only replaces its queue, so it is still called once.
     */
    private final Map<T, SCRATCHDispatchQueue> listeners = new ConcurrentHashMap<T, SCRATCHDispatchQueue>();

    /**
     * A null queue calls the listener back on the notifying thread.
     */
    public void add(T listener, SCRATCHDispatchQueue queue) {
        // Substituting a queue also matters because ConcurrentHashMap rejects null values; a null
        // listener throws NullPointerException.
        listeners.put(listener, queue == null ? SCRATCHSynchronousQueue.getInstance() : queue);
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    public void notifyAllListeners(final CallbackGenerator<T> callbackGenerator) {
        // The entries are copied first so the loop works on a fixed set; a listener removed after
        // this point still gets a callback that was already queued.
        List<Map.Entry<T, SCRATCHDispatchQueue>> snapshot = new ArrayList<Map.Entry<T, SCRATCHDispatchQueue>>(listeners.entrySet());
        for (final Map.Entry<T, SCRATCHDispatchQueue> entry : snapshot) {
            entry.getValue().add(new QueuedTask(SCRATCHQueueTask.Priority.NORMAL) {
                @Override
                public void run() {
                    callbackGenerator.executeCallbackForListener(entry.getKey());
                }
            });
        }
    }
}
