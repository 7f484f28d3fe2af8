/*
 * Immutable batch of status and duration records for one video room; it sums the durations
 * recorded for a given participant status.
 */
package app.videochat.usage;

import app.async.ImmutableList;
import app.party.video.VideoChatItem;
import app.renritor.VideoRoomInfo;

public class SessionTimeSummary {
    private final VideoRoomInfo sessionInfo;
    private final ImmutableList<SessionTimeTracker.SessionRecord> records;

    public SessionTimeSummary(VideoRoomInfo sessionInfo, ImmutableList<SessionTimeTracker.SessionRecord> records) {
        this.sessionInfo = sessionInfo;
        this.records = records;
    }

    public long getTotalDuration(VideoChatItem.ParticipantStatus requestedStatus) {
        // Sums the durations of records with exactly the requested status, starting from 0.
        // Example: matching durations 30 and 20 give 50, and no match gives 0.
        return records.filter(sessionRecord -> sessionRecord.status == requestedStatus)
                .fold(0L, (newRecord, previousRecord) -> newRecord.duration + previousRecord);
    }

    public VideoRoomInfo getSessionInfo() {
        return sessionInfo;
    }
}
