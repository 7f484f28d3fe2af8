/*
 * Retries a failed operation after a delay, like its base strategy, and also follows a
 * connection-type observable so that a pending retry is paused while there is no internet. The
 * strategy overrides the base hook that builds an Outcome so each outcome gets the shared
 * observable. Each outcome subscribes in its constructor and keeps a didCancel flag: NO_INTERNET
 * pauses the timer and sets it, and the next other connection type restarts the operation and
 * clears it. Cancelling an outcome also drops its subscription.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.List;

public class SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy extends SCRATCHRetryAfterDelayErrorHandlingStrategy {

    /**
     * Shared by every outcome this strategy creates; each outcome subscribes to it separately.
     */
    SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable;

    public SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy(int delayBeforeRetryInMillis,
                                                                       SCRATCHTimer.Factory timerFactory,
                                                                       SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable) {
        super(delayBeforeRetryInMillis, timerFactory);
        this.connectionTypeObservable = connectionTypeObservable;
    }

    @Override
    protected Outcome createOutcome(SCRATCHRestartable potentiallyRestartable,
                                    List<SCRATCHOperationError> capturedErrors,
                                    RetryListener retryListener,
                                    SCRATCHTimer.Factory timerFactory,
                                    int delayBeforeRetryInMillis) {

        // The strategy itself is passed as the outcome's listener, together with the observable
        // held at construction.
        return new RetryAfterDelayWithConnectivityOutcome(potentiallyRestartable,
                capturedErrors,
                this,
                timerFactory,
                delayBeforeRetryInMillis,
                this.connectionTypeObservable);
    }

    /**
     * Links the retry timer to connectivity for one failed run; it stays subscribed until cancel
     * is called.
     */
    public static class RetryAfterDelayWithConnectivityOutcome extends RetryAfterDelayOutcome {

        // Used to listen to Connectivity availability to pause/resume the operation accordingly
        SCRATCHSubscriptionManager subscriptionManager;

        // Synchronized with the Connectivity Service
        boolean didCancel;

        // Dependencies
        SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable;

        public RetryAfterDelayWithConnectivityOutcome(SCRATCHRestartable potentiallyRestartable,
                                                      List<SCRATCHOperationError> errors,
                                                      RetryListener listener,
                                                      SCRATCHTimer.Factory timerFactory,
                                                      int delayBeforeRetryInMillis,
                                                      SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable) {
            // The base outcome must be built before the subscription starts, since connectivity
            // events call pauseTimer and doRestart on it.
            super(potentiallyRestartable, errors, listener, timerFactory, delayBeforeRetryInMillis);
            // Initialize Vars
            this.subscriptionManager = new SCRATCHSubscriptionManager();
            // Starting false means a connected event that arrives before any NO_INTERNET does not
            // trigger a restart.
            this.didCancel = false;
            // Set dependencies
            this.connectionTypeObservable = connectionTypeObservable;
            // Listen to Connectivity changes
            listenToConnectivityChanges();
        }

        private void listenToConnectivityChanges() {
            // Adding the subscription to the manager lets cancel release it in one call.
            subscriptionManager.add(connectionTypeObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHConnectivityService.ConnectionType>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHConnectivityService.ConnectionType connectionType) {
                    // Repeated NO_INTERNET events pause the timer again and leave the flag set.
                    if (connectionType == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                        pauseTimer();
                        didCancel = true;
                    } else if (didCancel) {
                        // If there is connectivity back and this was paused, let's restart!
                        doRestart();
                        // Clearing the flag limits each outage to one restart. For the sequence
                        // WIFI, NO_INTERNET, MOBILE, WIFI, only MOBILE restarts.
                        didCancel = false;
                    }
                }
            }));
        }

        @Override
        public void cancel() {
            super.cancel();
            // Dropping the subscription after the base cancel keeps later connectivity events from
            // restarting a cancelled outcome.
            subscriptionManager.cancel();
        }
    }
}
