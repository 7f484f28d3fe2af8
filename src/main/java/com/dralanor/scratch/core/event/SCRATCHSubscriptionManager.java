package com.dralanor.scratch.core.event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is used to group many {@link SCRATCHObservable.Token}.
 * It implements {@link SCRATCHCancelable} interface for convenience.
 */
public class SCRATCHSubscriptionManager implements SCRATCHCancelable {
    private final Queue<SCRATCHCancelable> subscriptionQueue = new ConcurrentLinkedQueue<SCRATCHCancelable>();
    private final AtomicBoolean isCancelled = new AtomicBoolean();

    public SCRATCHSubscriptionManager() {
        super();
    }

    /**
     * Cancels every held subscription when the manager is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            cancel();
        } finally {
            super.finalize();
        }
    }

    public <T extends SCRATCHCancelable> T add(final T disposable) {
        if (disposable != null) {
            subscriptionQueue.add(disposable);
            // Checked after adding, so a cancelable added after cancel() is cancelled at once,
            // even when it races with cancel().
            if (isCancelled.get()) {
                doCancelAll();
            }
        }
        return disposable;
    }

    /**
     * Drops a cancelable that its owner has cancelled itself, without cancelling the others.
     */
    public void remove(final SCRATCHCancelable disposable) {
        subscriptionQueue.remove(disposable);
    }

    private void doCancelAll() {
        // poll removes each item before it is cancelled, so concurrent drains never cancel the
        // same one twice. The queue ends empty.
        for (SCRATCHCancelable cancelable = subscriptionQueue.poll(); cancelable != null; cancelable = subscriptionQueue.poll()) {
            cancelable.cancel();
        }
    }

    /**
     * Same as {@link #add(SCRATCHCancelable)} but in the scope of a {@link SCRATCHObservable#subscribe(SCRATCHObservable.Callback)}. It is
     * a convenience method.
     */
    public <T> void subscribe(final SCRATCHObservable<T> observable, final SCRATCHObservable.Callback<T> callback) {
        add(observable.subscribe(callback));
    }

    @Override
    public void cancel() {
        // The flag is set before draining, so adds racing with this call see it and drain their
        // own item.
        isCancelled.set(true);
        doCancelAll();
    }
}
