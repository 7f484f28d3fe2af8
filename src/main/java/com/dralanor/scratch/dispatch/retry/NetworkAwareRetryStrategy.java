/*
 * Extends the delayed retry strategy so that each delayed attempt also watches network status.
 * Losing connectivity cancels the pending timer, and the next status that is not offline completes
 * the attempt, which invokes its callback. The subscription is held in the attempt's cancelable
 * composite, so completing or cancelling the attempt also ends it.
 */
package com.dralanor.scratch.dispatch.retry;

import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.core.network.NetworkType;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;

public class NetworkAwareRetryStrategy extends ExponentialRetryStrategy {

    Observable<NetworkType> networkStatus;

    public NetworkAwareRetryStrategy(int remainingRetries, CancellableTask.TaskScheduler timerFactory, Observable<NetworkType> networkStatus) {
        super(remainingRetries, timerFactory);
        this.networkStatus = networkStatus;
    }

    @Override
    protected RetryAttempt createDelayedAttempt(Callback callback, List<ServiceError> items, Listener listener, CancellableTask.TaskScheduler timerFactory, int delay) {
        return new NetworkAwareRetryAttempt(callback, items, this, timerFactory, delay, networkStatus);
    }

    public static class NetworkAwareRetryAttempt extends ExponentialRetryStrategy.DelayedRetryAttempt {

        /**
         * Set only after a NO_INTERNET status; any other status completes the attempt only while
         * this is set, so status changes while online do nothing.
         */
        private boolean offline = false;
        Observable<NetworkType> networkStatus;

        public NetworkAwareRetryAttempt(Callback callback, List<ServiceError> items, Listener listener, CancellableTask.TaskScheduler timerFactory, int delay, Observable<NetworkType> networkStatus) {
            super(callback, items, listener, timerFactory, delay);
            this.networkStatus = networkStatus;
            // Subscribing in the constructor means the attempt follows network changes from
            // creation, before retry schedules any timer.
            observeNetwork();
        }

        private void observeNetwork() {
            cancelable.add(networkStatus.subscribe(new Observable.ValueEmitter<NetworkType>() {
                @Override
                public void onNext(Observable.Subscription subscription, NetworkType value) {
                    // Example: NO_INTERNET cancels the timer, and the next non-offline value then
                    // completes the attempt at once instead of waiting out the delay.
                    if (value == NetworkType.NO_INTERNET) {
                        cancelTimer();
                        offline = true;
                    }
                    else if (offline) {
                        complete();
                        offline = false;
                    }
                }
            }));
        }
    }
}
