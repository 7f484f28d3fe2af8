package app.task.operation;

import app.shared.SharedContainerHolder;
import app.async.Try;
import app.experiments.tracking.CancellableTask;
import app.di.Container;
import com.dralanor.scratch.listeners.CancellableComposite;


/**
 * The TimeoutOperation is a simple operation wrapper, canceling automatically
 * the underlying operation if not already done so at the expiration of the
 * limit set.
 */
public class TimeoutOperation<T> extends CancellableTask<T> {

    private final CancellableComposite subscriptions = new CancellableComposite();
    private final CancellableTask<T> operation;
    private final com.dralanor.scratch.core.timer.CancellableTask timer;
    private final long timeoutMs;

    public TimeoutOperation(CancellableTask<T> operation, long timeoutMs) {
        this(operation, SharedContainerHolder.sharedContainer(), timeoutMs);
    }

    /**
     * The timer comes from the given container's com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler factory; the shorter constructor uses the
     * shared container.
     */
    public TimeoutOperation(CancellableTask<T> operation,
                            Container container,
                            long timeoutMs) {
        this.operation = operation;
        this.timer = container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class).createTask();
        this.timeoutMs = timeoutMs;
    }

    /**
     * The timer can fire after the wrapped operation has already completed; the isDone check keeps
     * that result from being replaced by a timeout.
     */
    private synchronized void onTimeout() {
        if (isDone()) return;
        // TimeoutException extends CancelledException, so code that handles cancellation also
        // receives timeouts.
        cancelWith(new TimeoutException(timeoutMs));
    }

    @Override
    protected void beforeComplete(Try<T> attempt) {
        super.beforeComplete(attempt);
    }

    @Override
    protected void onCancel() {
        subscriptions.cancel();
    }

    /**
     * The timeout counts from start, not from construction. The timer is not registered in
     * subscriptions; when it fires after completion, onTimeout returns without effect.
     */
    public void start() {
        timer.schedule(this::onTimeout, timeoutMs);
        subscriptions.add(operation.getResult().onComplete((attempt) -> {
            complete(attempt);
        }));
        // Registered so that cancelling this wrapper also cancels the wrapped operation.
        subscriptions.add(operation);
    }

    /**
     * Timeout exception
     * Used to create a cancellation message with timeout details.
     */
    public static class TimeoutException extends CancellableTask.CancelledException {

        public TimeoutException(long timeoutMs) {
            super("Operation has Timeout after " + timeoutMs + "ms.");
        }

    }

}
