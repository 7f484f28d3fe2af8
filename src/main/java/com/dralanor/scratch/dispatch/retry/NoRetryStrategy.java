/*
 * A strategy that never retries: one shared instance hands out a NoRetryAttempt for each error
 * list and acts as that attempt's listener.
 */
package com.dralanor.scratch.dispatch.retry;

import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;

public class NoRetryStrategy extends RetryStrategyBase implements RetryStrategy {

    private static RetryStrategy INSTANCE = new NoRetryStrategy();

    private NoRetryStrategy() {
    }

    public static RetryStrategy getInstance() {
        return INSTANCE;
    }

    @Override public RetryAttempt createAttempt(Callback callback, List<ServiceError> errors) {
        // The attempt copies the errors, so later changes to the passed list do not reach it.
        return new NoRetryAttempt(callback, errors, this);
    }

}
