/*
 * Timer callback that moves the resolver's queue loop one step by calling next each time the timer
 * fires.
 */
package com.misalia.android.discoverer;

import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

class RescheduleCallback implements SCRATCHTimerCallback {

    final PartyResolverImpl resolver;

    RescheduleCallback(PartyResolverImpl resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onTimeCompletion() {
        resolver.next();
    }
}
