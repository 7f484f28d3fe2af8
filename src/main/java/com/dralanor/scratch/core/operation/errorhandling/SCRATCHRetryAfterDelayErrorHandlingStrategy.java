package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Generic retry strategy for {@link SCRATCHOperation}s.
 * <p>Can be configured for any type of request.</p>
 */
public class SCRATCHRetryAfterDelayErrorHandlingStrategy extends SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy {

    /**
     * Passing this as retryCount disables counting: the remaining count is never decremented and
     * the limit is never reached.
     */
    public static final int NO_MAXIMUM_RETRY_COUNT_LIMIT = Integer.MAX_VALUE;

    /**
     * 5 seconds, that is 5000 ms.
     */
    protected final static int DEFAULT_RETRY_DELAY_MS = (int) TimeUnit.SECONDS.toMillis(5);
    private static final int NO_RETRY_DELAY = 0;

    /**
     * Decremented on each generateOutcome; retrying continues while it is 0 or more. With
     * retryCount 2, calls 1 and 2 leave 1 and 0 and retry, and call 3 leaves -1 and dispatches the
     * errors.
     */
    private int remainingRetryCount = 1;
    private List<Integer> timeToWaitBeforeRetriesInMs = new ArrayList<>();
    /**
     * Incremented on every outcome, including ones that dispatch errors. It indexes
     * timeToWaitBeforeRetriesInMs and is never reset here.
     */
    private int currentRetryCount = 0;
    protected final SCRATCHTimer.Factory timerFactory;


    /**
     * Counters live on the strategy instance, so every operation sharing the instance uses up the
     * same retries and delays.
     */
    public SCRATCHRetryAfterDelayErrorHandlingStrategy(int retryCount, SCRATCHTimer.Factory timerFactory) {
        this.remainingRetryCount = retryCount;
        this.timerFactory = timerFactory;
        prepareIncrementalDelayBeforeRetries();
    }

    private void prepareIncrementalDelayBeforeRetries() {
        timeToWaitBeforeRetriesInMs.clear();

        // Default delays are 5000, 10000, 20000, 30000 and 60000 ms. The last value is reused for
        // any further retry.
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 2);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 4);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 6);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 12);
    }

    @Override
    public Outcome generateOutcome(SCRATCHRestartable operationToRetry, List<SCRATCHOperationError> errors) {
        if (remainingRetryCount != Integer.MAX_VALUE) {
            remainingRetryCount--;
        }

        // We get the next delay before checking if there are any retries left so
        // the "timeToWaitBeforeRetriesInMs" array stays in sync with the retries.
        int nextRetryDelayInMs = getNextRetryDelayInMs();

        final Outcome outcome;

        // shouldRetryForErrors is evaluated only while the limit is not reached, because of
        // short-circuit evaluation.
        if (!maximumRetryLimitReached() && shouldRetryForErrors(errors)) {
            outcome = createOutcome(operationToRetry, errors, this, timerFactory, nextRetryDelayInMs);
        } else {
            outcome = new SCRATCHDispatchErrorsOutcome(operationToRetry, errors, this);
        }

        return outcome;
    }

    /**
     * Subclasses can override this to supply their own outcome type using the already computed
     * delay.
     */
    protected Outcome createOutcome(SCRATCHRestartable operationToRetry, List<SCRATCHOperationError> errors, RetryListener retryListenerToNotify, SCRATCHTimer.Factory delayedRetryTimerFactory, int delay) {
        return new RetryAfterDelayOutcome(operationToRetry, errors, this, delayedRetryTimerFactory, delay);
    }

    private boolean maximumRetryLimitReached() {
        return remainingRetryCount != Integer.MAX_VALUE && remainingRetryCount < 0;
    }

    /**
     * Sets the time to wait before each retry.
     * Index 0 is used for the first retry; the last value is
     * reused once the list is exhausted.
     * @param timeToWaitBeforeRetriesInMs in milliseconds.
     */
    public void setTimeToWaitBeforeRetriesInMs(List<Integer> timeToWaitBeforeRetriesInMs) {
        // The list is stored as given and replaces the defaults. It must not be empty, or
        // getNextRetryDelayInMs asks for index -1 and throws.
        this.timeToWaitBeforeRetriesInMs = timeToWaitBeforeRetriesInMs;
    }


    /**
     * Subclass can override this method in order to
     * apply custom conditions for errors to determine if
     * an {@link SCRATCHOperation} is to be retried.
     * @param errors used to decide if we should retry.
     * @return true if we should retry execution otherwise false.
     */
    protected boolean shouldRetryForErrors(List<SCRATCHOperationError> errors) {
        return true;
    }

    protected int getNextRetryDelayInMs() {
        int actualDelayRetryCount = currentRetryCount;

        // Clamps to the last entry. With the five default delays, the 6th and later calls all use
        // index 4, which is 60000 ms.
        if (currentRetryCount >= timeToWaitBeforeRetriesInMs.size()) {
            actualDelayRetryCount = timeToWaitBeforeRetriesInMs.size() - 1;
        }

        currentRetryCount++;

        return timeToWaitBeforeRetriesInMs.get(actualDelayRetryCount);
    }

     /**
     * Represents an outcome when the default retry strategy is applied to the error list.
     * <p>A delayed execution will be taken into account when retrying if there is one.</p>
     */
    public static class RetryAfterDelayOutcome extends Outcome {

        private final SCRATCHTimer.Factory timerFactory;

        private final long timeToWaitBeforeRetryInMs;

        private SCRATCHTimer delayedRetryTimer;

        public RetryAfterDelayOutcome(SCRATCHRestartable operationToRetry, List<SCRATCHOperationError> errors, RetryListener retryListenerToNotify, SCRATCHTimer.Factory delayedRetryTimerFactory, int delayInMs) {
            super(operationToRetry, errors, retryListenerToNotify);
            // Marks this outcome so callers see shouldRetryExecution() return true.
            setShouldRetryExecution(true);
            this.timerFactory = delayedRetryTimerFactory;
            this.timeToWaitBeforeRetryInMs = delayInMs;
        }

        @Override
        public void retry() {
            // Listeners are notified first, at most once per outcome, and then the restart happens
            // immediately or after the timer.
            super.retry();

            // A zero delay or a missing timer factory restarts synchronously, inside retry().
            if (timeToWaitBeforeRetryInMs == NO_RETRY_DELAY || timerFactory == null) {
                restart();
            } else {
                // Only one delayed-retry timer may be pending per outcome.
                Validate.isTrue(delayedRetryTimer == null, "DelayedRetryTimer should be null");

                delayedRetryTimer = timerFactory.createNew();
                delayedRetryTimer.schedule(new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        boolean shouldDelayExecution = shouldDelayExecution();

                        if (shouldDelayExecution) {
                            delayedRetryTimer = null;
                            retry();
                        } else {
                            restart();
                        }
                    }
                }, timeToWaitBeforeRetryInMs);
            }
        }

        /**
         * Called when the delayed retry timer completes.
         * Default implementation returns false so the operation is restarted.
         *
         * @return true to retry again instead of restarting, otherwise false
         * to restart the operation.
         */
        protected boolean shouldDelayExecution() {
            return false;
        }

        @Override
        protected void doRestart() {
            // Cancels any pending timer before restarting, so a restart triggered outside the
            // timer leaves no callback behind.
            SCRATCHCancelableManager.safeCancel(delayedRetryTimer);
            super.doRestart();
        }

        @Override
        public void cancel() {
            // Only stops a pending timer. A restart that already ran is not undone.
            SCRATCHCancelableManager.safeCancel(delayedRetryTimer);
        }

        /**
         * Cancels the delayed retry timer, if any.
         */
        protected void pauseTimer() {
            // Stops the pending timer without marking a restart, so restart() can still run later.
            SCRATCHCancelableManager.safeCancel(delayedRetryTimer);
        }
    }
}
