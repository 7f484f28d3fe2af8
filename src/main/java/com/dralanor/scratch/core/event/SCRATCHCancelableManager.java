/*
 * Collects cancelables in a concurrent queue so they can be cancelled together, either explicitly
 * or when the manager is finalized.
 */
package com.dralanor.scratch.core.event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SCRATCHCancelableManager {
    private final Queue<SCRATCHCancelable> cancelableQueue = new ConcurrentLinkedQueue<SCRATCHCancelable>();

    public static void safeCancel(SCRATCHCancelable cancelable) {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Cancels anything still queued when the manager is garbage-collected; super.finalize
            // still runs if a cancel throws.
            cancelAll();
        } finally {
            super.finalize();
        }
    }

    public void add(SCRATCHCancelable cancelable) {
        if (cancelable != null) {
            cancelableQueue.add(cancelable);
        }
    }

    public void cancelAll() {
        SCRATCHCancelable cancelable = null;
        // Polling removes each entry before cancelling it, so each one is cancelled at most once
        // even when calls run concurrently.
        while ((cancelable = cancelableQueue.poll()) != null) {
            cancelable.cancel();
        }
    }

    public void clear() {
        // Drops the entries without cancelling them.
        cancelableQueue.clear();
    }
}
