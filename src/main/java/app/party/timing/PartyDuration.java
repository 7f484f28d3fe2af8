package app.party.timing;

import com.misalia.shared.model.PartyInfo;

import app.timesync.SwitchingClock;

public class PartyDuration extends Duration {
    private final SwitchingClock calculator;
    private final PartyInfo partyInfo;

    public PartyDuration(
            final SwitchingClock calculator,
            final PartyInfo partyInfo) {
        this.calculator = calculator;
        this.partyInfo = partyInfo;
    }

    @Override
    public long getDuration() {
        return calculator.elapsedSince(partyInfo);
    }
}
