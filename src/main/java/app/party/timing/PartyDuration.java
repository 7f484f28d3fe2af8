/*
 * Measures time from the clock's elapsedSince for a party. The value is recomputed on every call,
 * so it grows between calls instead of being fixed at construction.
 */
package app.party.timing;

import com.misalia.shared.model.PartyInfo;

import app.timesync.SwitchingClock;

public class PartyDuration extends Duration {
    private final SwitchingClock clock;
    private final PartyInfo partyInfo;

    public PartyDuration(
            final SwitchingClock clock,
            final PartyInfo partyInfo) {
        this.clock = clock;
        this.partyInfo = partyInfo;
    }

    @Override
    public long getDuration() {
        return clock.elapsedSince(partyInfo);
    }
}
