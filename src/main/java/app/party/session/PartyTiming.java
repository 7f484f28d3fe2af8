/*
 * Converts timestamps into segment indexes for one session, using the start time from the
 * session's info and a fixed segment duration. The session is held weakly, and once it is gone the
 * start time falls back to 0.
 */
package app.party.session;

import app.async.Option;
import app.music.loader.WeakOptional;

import java.util.Iterator;

public class PartyTiming {
    /**
     * Duration of one segment.
     */
    private static final float SEGMENT_DURATION = 23.219954F;
    private final WeakOptional<PartySession> sessions;

    public PartyTiming(PartySession session) {
        sessions = WeakOptional.of(session);
    }

    /**
     * Compute the current segment index based on the elapsed time since party start.
     */
    public int segmentIndex(long elapsedSinceStart) {
        return segmentIndexWithOffset(elapsedSinceStart, 0);
    }

    public int segmentIndexWithOffset(long elapsedSinceStart, int segmentStart) {
        // The loop returns on its first element, so it runs at most once; with no reachable
        // session or no script the index is 0.
        Iterator<PartySession> sessionIterator = sessions.asOptional().iterator();
        while (sessionIterator.hasNext()) {
            PartySession session = sessionIterator.next();
            if (session.getScript() == null) {
                return 0;
            } else {
                // Example: elapsed 100 with offset 16 gives 116 / 23.219954 ≈ 4.996, which the
                // cast truncates to 4.
                return (int)((elapsedSinceStart(elapsedSinceStart) + segmentStart) / SEGMENT_DURATION);
            }
        }

        return 0;
    }

    public int segmentIndexAtTime(long currentTimestamp) {
        // Unlike segmentIndexWithOffset, this does not check whether the session has a script.
        long elapsedTime = elapsedSinceStart(currentTimestamp);
        return (int)(elapsedTime / SEGMENT_DURATION);
    }

    public long elapsedSinceStart(final long currentTimestamp) {
        // If the session has been collected, the start time is 0 and the timestamp comes back
        // unchanged.
        return currentTimestamp - sessions.asOptional().map(new Option.Mapper<PartySession, Long>() {
            @Override
            public Long apply(PartySession session) {
                return session.getInfo().startTime();
            }
        }).orElse(0L);
    }
}
