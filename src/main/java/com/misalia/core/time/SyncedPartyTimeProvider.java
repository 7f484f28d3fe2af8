/*
 * Fixes a party-time base at construction, equal to the wall clock minus the given elapsed party
 * time. That base then advances by the ElapsedTimeProvider's elapsed time, so later wall-clock
 * changes do not move it.
 */
package com.misalia.core.time;

import com.misalia.core.CoreAmpScope;
import com.misalia.shared.timesync.ElapsedTimeProvider;

public class SyncedPartyTimeProvider implements PartyTimeProvider {

    private final ElapsedTimeProvider elapsedTimeProvider;
    private long syncedPartyTime;
    private long syncedReferenceMs;

    public SyncedPartyTimeProvider(long elapsedSyncedPartyTimeMs) {
        this.elapsedTimeProvider = CoreAmpScope.get().get(ElapsedTimeProvider.class);
        this.syncedReferenceMs = this.elapsedTimeProvider.elapsedMs();
        this.syncedPartyTime = System.currentTimeMillis() - elapsedSyncedPartyTimeMs;
    }

    @Override
    public long currentPartyTime() {
        // E.g. wall clock 10000 and an elapsed time of 4000 give a base of 6000; 500 units of
        // elapsedMs later this returns 6500.
        return syncedPartyTime + (elapsedTimeProvider.elapsedMs() - syncedReferenceMs);
    }
}
