/*
 * Watches a stream of user counts and raises onTimeout once positive counts have kept arriving,
 * each less than a minute after the previous message, for at least partyEndedTtl ms. A zero count,
 * or a gap of a minute or more, restarts the window.
 */
package com.misalia.core;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class PartyTimeoutWatchdog implements SCRATCHCancelable {

    private static final long MAXIMUM_DELAY_BETWEEN_BEACON = 1000 * 60; //ms

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Zero means no window is open; otherwise it holds the window's start in epoch ms.
     */
    long silenceStart = 0;
    /**
     * Starts at construction, so the first message's delay is measured from when the watchdog was
     * built.
     */
    long lastBeacon = System.currentTimeMillis();

    SCRATCHObservableImpl<Boolean> onTimeout = new SCRATCHObservableImpl<>(true);

    @SuppressWarnings("SameParameterValue")
    public PartyTimeoutWatchdog(final int partyEndedTtl, final SCRATCHObservable<Integer> onMessage) {
        subscriptionManager.add(
                onMessage.subscribe(new SCRATCHObservable.Callback<Integer>() {

                    @Override
                    public void onEvent(SCRATCHObservable.Token token, Integer nbUsers) {
                        final long systemTimeMillis = System.currentTimeMillis();
                        final long delay = systemTimeMillis - lastBeacon;
                        // With partyEndedTtl 10000 and counts of 3 arriving at t=0, 5000 and
                        // 10000, the first opens the window, the second is 5000 short, and the
                        // third reaches 10000 and notifies; later qualifying messages keep
                        // notifying.
                        if (nbUsers > 0 && delay < MAXIMUM_DELAY_BETWEEN_BEACON) {
                            if (silenceStart == 0) {
                                silenceStart = System.currentTimeMillis();
                            } else if (System.currentTimeMillis() - silenceStart >= partyEndedTtl) {
                                onTimeout.notifyEvent(true);
                            }
                        } else {
                            silenceStart = 0;
                        }
                        // Updated on every message, including those that reset the window.
                        lastBeacon = System.currentTimeMillis();
                    }
                })
        );
    }

    @Override
    public void cancel() {
        // Drops the subscription, so later messages no longer affect the window or fire onTimeout.
        subscriptionManager.cancel();
    }

    public SCRATCHObservable<Boolean> onTimeout() {
        return onTimeout;
    }
}
