/*
 * Provides a corrected time: each offset reset records the wall-clock time and the Clock reading
 * at that moment, and currentTime adds the Clock's elapsed time since then plus the offset.
 * Example: wall time 1000 and clock 50 at reset with offset 20, then clock 80, gives 1000 + 30 +
 * 20 = 1050. Resets swap in a new immutable snapshot through a volatile field, so a reader sees
 * either the old or the new snapshot whole.
 */
package app.timesync;

public class OffsetClock implements Clock2 {
    private volatile Snapshot offset;

    private final Clock clock;

    public OffsetClock(Clock clock) {
        this.clock = clock;

        // Starts with a zero offset, so currentTime follows wall time from construction until the
        // first sync result.
        resetOffset(0);
    }

    @Override
    public long currentTime() {
        return offset.currentTime();
    }

    void resetOffset(long offset) {
        this.offset = new Snapshot(offset);
    }

    private class Snapshot {
        private final long initialOffset;

        private final long wallTimeAtSync;

        private final long clockAtSync;

        Snapshot(long initialOffset) {
            this.initialOffset = initialOffset;
            this.wallTimeAtSync = System.currentTimeMillis();
            this.clockAtSync = clock.now();
        }

        long currentTime() {
            long currentClock = clock.now();

            long difference = currentClock - clockAtSync;

            return wallTimeAtSync + difference + initialOffset;
        }
    }
}
