/*
 * Tracks how long a participant stays in each status of a video room and reports it to analytics.
 * startSession closes the open interval whenever the status changes, then records and reports its
 * duration. flush closes the current interval and reports all records since the last flush as one
 * summary. It then clears them and reopens an interval in the same status at the same instant.
 */
package app.videochat.usage;

import app.analytics.AnalyticsReporter;
import app.async.ImmutableList;
import app.party.video.VideoChatItem;
import app.timesync.SwitchingClock;
import app.renritor.VideoRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class SessionTimeTracker {
    private final VideoRoomInfo sessionInfo;
    private final SwitchingClock clock;
    /**
     * Closed intervals since the last flush, guarded by the tracker's lock.
     */
    private final List<SessionRecord> sessionRecords = new ArrayList<>();
    /**
     * Null until the first non-null status arrives; from then on an interval is always open.
     */
    private ActiveSession activeSession;
    private final AnalyticsReporter analytics;

    public SessionTimeTracker(final SwitchingClock clock,
                              final AnalyticsReporter analytics,
                              final VideoRoomInfo sessionInfo) {
        this.clock = clock;
        this.analytics = analytics;
        this.sessionInfo = sessionInfo;
    }

    public synchronized void flush() {
        // Nothing is reported before the first startSession.
        if (activeSession == null) {
            return;
        }
        long currentTime = clock.currentTime();
        activeSession.close(currentTime);
        // The records are copied into the summary before the list is cleared.
        analytics.reportVideoChatParticipantSummary(new SessionTimeSummary(sessionInfo, ImmutableList.copyOf(sessionRecords)));
        sessionRecords.clear();
        // Example: in one status since 1000, a flush at 4000 records 3000 and restarts the
        // interval at 4000, so no time is counted twice or lost.
        activeSession = new ActiveSession(activeSession.status, currentTime);
    }

    public synchronized void startSession(VideoChatItem.ParticipantStatus newStatus) {
        // A null status is ignored, and the current interval stays open.
        if (newStatus == null) {
            return;
        }
        if (activeSession == null) {
            activeSession = new ActiveSession(newStatus, clock.currentTime());
        } else if (activeSession.status != newStatus) {
            long currentTime = clock.currentTime();
            activeSession.close(currentTime);
            activeSession = new ActiveSession(newStatus, currentTime);
        }
    }

    class ActiveSession {
        public final VideoChatItem.ParticipantStatus status;
        public final long startTime;

        ActiveSession(VideoChatItem.ParticipantStatus status, long startTime) {
            this.status = status;
            this.startTime = startTime;
        }

        /**
         * Duration is the given time minus startTime. The record is added under the tracker's
         * lock, and each closed interval is also reported to analytics on its own.
         */
        void close(long welcomeTime) {
            SessionRecord newRecord = new SessionRecord(status, welcomeTime - startTime);
            synchronized (SessionTimeTracker.this) {
                sessionRecords.add(newRecord);
            }
            analytics.reportVideoChatParticipantState(status, newRecord.duration, sessionInfo);
        }
    }

    /**
     * One closed interval: a status and how long it lasted, in the clock's units.
     */
    public static class SessionRecord {
        public final VideoChatItem.ParticipantStatus status;
        public final long duration;

        public SessionRecord(VideoChatItem.ParticipantStatus status, long duration) {
            this.status = status;
            this.duration = duration;
        }
    }
}
