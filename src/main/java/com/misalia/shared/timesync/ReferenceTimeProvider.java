/*
 * Gives a clock that starts at the wall clock plus an offset and then advances by the
 * ElapsedTimeProvider. For example, with an offset of 500, referenceTime() returns start wall time
 * + 500 + 2000 once 2000 elapsed ms have passed.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.SharedAmpScope;

public class ReferenceTimeProvider {

    private final ElapsedTimeProvider elapsedTimeProvider = SharedAmpScope.get().get(ElapsedTimeProvider.class);

    private final long referenceElapsedMs;
    private final long referenceClock;

    public ReferenceTimeProvider(long referenceClock) {
        this.referenceClock = System.currentTimeMillis() + referenceClock;
        referenceElapsedMs = elapsedTimeProvider.elapsedMs();
    }

    public long referenceTime() {
        final long elapsedPlayTime = elapsedTimeProvider.elapsedMs() - referenceElapsedMs;
        return referenceClock + elapsedPlayTime;
    }
}
