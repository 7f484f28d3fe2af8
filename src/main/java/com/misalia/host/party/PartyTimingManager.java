/*
 * Turns a timestamp into a frame sequence number counted from the party's start time, with
 * optional padding.
 */
package com.misalia.host.party;

import com.misalia.host.HostConst;

public class PartyTimingManager {
    private Party party;

    public PartyTimingManager(Party party) {
        this.party = party;
    }

    /**
     * Returns 0 when the party has no script; otherwise it divides (time since start + padding) by
     * the frame duration, truncating toward zero.
     */
    public int getPaddedAmpSequence(long elapsedTime, int padding) {
        if (party.partyScript() == null) {
            return 0;
        }

        long paddedTimeElapsed = partyTimeElapsed(elapsedTime) + padding;
        // duration of one sequence, in milliseconds
        return (int) (paddedTimeElapsed / HostConst.AAC_FRAME_DURATION_MS);
    }

    public int getAmpSequence(long elapsedTime) {
        return getPaddedAmpSequence(elapsedTime, 0);
    }

    public long partyTimeElapsed(long timestamp) {
        return timestamp - party.partyInfo().startTime();
    }
}
