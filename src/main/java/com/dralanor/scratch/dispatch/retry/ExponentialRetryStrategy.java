package com.dralanor.scratch.dispatch.retry;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.listeners.Cancellables;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.TimerCallback;
import com.dralanor.scratch.dispatch.ServiceError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExponentialRetryStrategy extends RetryStrategyBase implements RetryStrategy {

    /**
     * 5000 ms.
     */
    protected static final int DEFAULT_DELAY = (int) TimeUnit.SECONDS.toMillis(5);

    /**
     * Integer.MAX_VALUE means unlimited and is never decremented.
     */
    private int remainingRetries = 1;
    private List<Integer> delays = new ArrayList<Integer>();
    private int delayIndex = 0;
    protected final CancellableTask.TaskScheduler timerFactory;

    public ExponentialRetryStrategy(int remainingRetries, CancellableTask.TaskScheduler timerFactory) {
        this.remainingRetries = remainingRetries;
        this.timerFactory = timerFactory;
        initDelays();
    }

    /**
     * @return  - true if there is no remaining attempt
     */
    private boolean hasNoRetriesLeft() {
        // Only a negative count refuses. With remainingRetries = 1, the first createAttempt lowers
        // it to 0 and still allows a delayed attempt; the second lowers it to -1 and refuses. N
        // therefore allows N delayed attempts.
        return remainingRetries != Integer.MAX_VALUE && remainingRetries < 0;
    }

    /**
     * Initializes the delays at 5,10,20,30,60 seconds
     */
    private void initDelays() {
        delays.clear();
        delays.add(DEFAULT_DELAY);
        delays.add(DEFAULT_DELAY * 2);
        delays.add(DEFAULT_DELAY * 4);
        delays.add(DEFAULT_DELAY * 6);
        delays.add(DEFAULT_DELAY * 12);
    }


    /**
     * createAttempt will decrement the remaining retries and call createDelayedAttempt when attempt can be created.
     * Two conditions make this attempt non-creatable.
     * 1- No remaining retry
     * 2- the errors cannot be delayed (based on canDelay)
     *
     * Classes can provide customized behaviour by extending and overriding :
     *   canDelay : making this method return false will force a non-retrying attempt
     *   createDelayedAttempt : to provide a different retry class
     *
     * @param callback - called when the operation is done retrying
     * @param items  - the errors to handle
     * @return  a retry attempt
     */
    @Override public RetryAttempt createAttempt(Callback callback, List<ServiceError> items) {

        if (remainingRetries != Integer.MAX_VALUE) {
            remainingRetries--;
        }

        // A delay is consumed even when the attempt is refused. The index is shared by every
        // attempt this strategy creates.
        int delay = nextDelay();

        if (!hasNoRetriesLeft() && canDelay(items)) {
            return createDelayedAttempt(callback, items, this, timerFactory, delay);
        }
        else {
            return new NoRetryAttempt(callback, items , this);
        }
    }

    /**
     * returns the next delay from the delays array, or the last one if exceeding
     *
     * @return the next retry delay
     */
    protected int nextDelay() {
        // Past the end, the last delay repeats, so the sixth and later calls all give 60000 ms.
        int index = delayIndex;
        if (delayIndex >= delays.size()) {
            index = delays.size() - 1;
        }
        delayIndex++;
        return delays.get(index);
    }

    /**
     * Override to provide the attempt used for a delayed retry. The base implementation throws.
     *
     * @param callback - the callback when retries are finished
     * @param items - items (the list of current errors)
     * @param listener - the listener notified when the attempt has concluded.
     * @param timerFactory - the timerFactory used to created a delayed retry attempt.
     * @param delay - the delay
     * @return  - a delayed attempt.
     */
    protected RetryAttempt createDelayedAttempt(Callback callback, List<ServiceError> items, Listener listener, CancellableTask.TaskScheduler timerFactory, int delay) {
        // Once a delayed attempt is allowed, createAttempt fails on this class unless a subclass
        // overrides this method.
        throw null;
    }

    /**
     * Adds condition on whether a delayed attempt can be created for the given errors.
     *
     * @param items - the errors to check
     * @return whether a delayed attempt may be created for these errors.
     */
    protected boolean canDelay(List<ServiceError> items) {
        return true;
    }


    /**
     * Implements the actual DelayedRetryAttempt mechanism.
     */
    public static class DelayedRetryAttempt extends RetryAttempt {
        private final CancellableTask.TaskScheduler timerFactory;
        private final long delay;
        private CancellableTask timer;

        public DelayedRetryAttempt(Callback callback, List<ServiceError> items, Listener listener, CancellableTask.TaskScheduler timerFactory, int delay) {
            super(callback, items, listener);
            // Attempts of this type report themselves as retriable.
            setRetriable(true);
            this.timerFactory = timerFactory;
            this.delay = delay;
        }

        /**
         * Retry the attempt based on the retry delays.
         */
        @Override
        public void retry() {
            // The listener is told first, but only on the first retry call. The next step is
            // scheduled after that.
            super.retry();

            // A zero delay or a missing scheduler completes at once, without waiting.
            if (delay != 0L && timerFactory != null) {
                // Only one timer may be pending per attempt.
                Validate.isTrue(timer == null, "DelayedRetryTimer should be null");
                timer = timerFactory.createTask();
                timer.schedule(new TimerCallback() {
                    @Override
                    public void onTimeout() {
                        if (shouldRetry()) {
                            timer = null;
                            DelayedRetryAttempt.this.retry();
                        }
                        else {
                            complete();
                        }
                    }
                }, delay);
                // Adding the timer to cancelable lets complete() or cancel() stop it while it is
                // still pending.
                cancelable.add(timer);
            }
            else {
                complete();
            }
        }

        /**
         * Stops only the timer; other cancellables, such as subscriptions, stay active.
         */
        protected void cancelTimer() {
            Cancellables.cancel(timer);
        }

        /**
         * Override this method to provide different strategy for repeating DelayedRetryAttempt().
         * By default the next retry will not be attempted
         *
         * @return Whether the retry strategy should be kept in order to call the next attempt.
         */
        protected boolean shouldRetry() {
            // You must override this for retries to happen.
            return false;
        }
    }

}
