/*
 * Reports a queue item's song, duration, elapsed time and progress by delegating to one
 * TimeCalculator chosen by the constructor. One strategy scales the difference between three
 * sequence counters by a fixed factor. The other subtracts a timeline event's start from a
 * reference time supplied once. Inputs are fixed at construction, so each instance is a snapshot
 * that never advances by itself. getProgress combines the delegated duration and elapsed values.
 */
package app.social.party;

import app.social.party.item.QueueItem;
import app.experiments.tracking.TimelineEvent;

public class PlayingQueueSongStatus {
    private final TimeCalculator calculator;

    public PlayingQueueSongStatus(QueueItem videoInfo) {
        // All three counters are zero, so elapsed and duration both come out 0 and getProgress
        // returns 0.
        this(videoInfo, 0, 0, 0);
    }

    public PlayingQueueSongStatus(QueueItem videoInfo, int ampSequenceCurrent, int ampSequenceStart, int ampSequenceEnd) {
        this.calculator = new AmpSequenceTimeCalculator(videoInfo, ampSequenceCurrent, ampSequenceStart, ampSequenceEnd);
    }
    
    public PlayingQueueSongStatus(TimelineEvent<QueueItem> timelineEvent, long currentTime) {
        this.calculator = new TimelineEventTimeCalculator(timelineEvent, currentTime);
    }

    /**
     * Implementations keep the inputs given at construction and recompute from them on each call.
     */
    interface TimeCalculator {
        /** Gets the time elapsed since the song started */
        int getElapsed();

        /** Gets the song */
        QueueItem getSong();

        /** Gets the song's duration */
        int getDuration();
    }
    
    private static class TimelineEventTimeCalculator implements TimeCalculator {
        private final TimelineEvent<QueueItem> song;
        private final long referenceTime;

        private TimelineEventTimeCalculator(TimelineEvent<QueueItem> song, long referenceTime) {
            this.song = song;
            this.referenceTime = referenceTime;
        }

        @Override
        public int getElapsed() {
            // Subtracts first and then narrows to int, so a reference time before the event start
            // yields a negative elapsed value.
            return (int)(referenceTime - song.getStart());
        }

        @Override
        public QueueItem getSong() {
            return song.getEvent();
        }

        @Override
        public int getDuration() {
            // The event's duration() is narrowed to int so it matches getElapsed.
            return (int)song.duration();
        }

        @Override
        public String toString() {
            return "TimelineEventTimeCalculator{" +
                    "song=" + song +
                    ", referenceTime=" + referenceTime +
                    '}';
        }
    }
    
    private static class AmpSequenceTimeCalculator implements TimeCalculator {
        private final QueueItem song;
        private final int current;
        private final int start;
        private final int end;

        private AmpSequenceTimeCalculator(QueueItem songQueueItem, int ampSequenceCurrent, int ampSequenceStart, int ampSequenceEnd) {
            this.song = songQueueItem;
            this.current = ampSequenceCurrent;
            this.start = ampSequenceStart;
            this.end = ampSequenceEnd;
        }

        @Override
        public int getElapsed() {
            // The counter difference is multiplied by the fixed factor and truncated toward zero.
            // Example: current 110 and start 10 give 100 * 23.2199... = 2321.99..., returned as
            // 2321.
            return (int)((current - start)*23.219953536987305);
        }

        @Override
        public QueueItem getSong() {
            return song;
        }

        @Override
        public int getDuration() {
            // Uses the same scaling over end minus start, so elapsed and duration share a unit and
            // getProgress is their plain ratio.
            return (int)((end - start)*23.219953536987305);
        }
        
        @Override
        public String toString() {
            return "AmpSequenceTimeCalculator{" +
                    "songQueueItem=" + song +
                    ", ampSequenceCurrent=" + current +
                    ", ampSequenceStart=" + start +
                    ", ampSequenceEnd=" + end +
                    '}';
        }
    }

    public QueueItem getSong() {
        return calculator.getSong();
    }

    public int getDuration() {
        return calculator.getDuration();
    }

    /**
     * Divides elapsed by duration without clamping: elapsed 2321 of duration 4643 gives about
     * 0.4999. A zero or negative duration returns 0 instead of dividing.
     */
    public double getProgress() {
        int duration = getDuration();
        if (duration > 0) {
            return (double)getElapsed() / duration;
        } else {
            return 0.0f;
        }
    }

    public int getElapsed() {
        return calculator.getElapsed();
    }

    @Override
    public String toString() {
        return "PlayingQueueSongStatus{" +
                "timeCalculator=" + calculator +
                '}';
    }
}
