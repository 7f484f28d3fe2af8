/*
 * Shared base for queue-item manifests. It holds the timeline event and answers timing, song and
 * content from it. matches needs both the same song id and the same start, so the same song queued
 * at two different times gives two non-matching manifests.
 */
package app.playback.manifest;

import com.misalia.shared.model.Song;

import app.experiments.tracking.TimelineEvent;
import app.social.party.item.QueueItem;

public abstract class QueueItemManifest implements SongManifest2<TimelineEvent<QueueItem>> {
    /**
     * Protected and non-final so subclasses can replace it, as PartsManifest does in
     * updateContent.
     */
    protected TimelineEvent<QueueItem> event;

    public QueueItemManifest(TimelineEvent<QueueItem> event) {
        // A null event is rejected up front because every accessor dereferences it.
        if (event == null) {
            throw new IllegalArgumentException("Event should not be null");
        }
        this.event = event;
    }

    @Override
    public long getStartTime() {
        return this.event.getStart();
    }

    @Override
    public long getEndTime() {
        return this.event.getEnd();
    }

    @Override
    public Song getSong() {
        return this.event.getEvent().getSong();
    }

    @Override
    public TimelineEvent<QueueItem> getContent() {
        return this.event;
    }

    @Override
    public boolean matches(TimelineEvent<QueueItem> other) {
        return other != null && this.hasSameSongId(other) && this.hasSameStart(other);
    }


    protected boolean hasSameStart(final TimelineEvent<QueueItem> other) {
        return this.event.getStart() == other.getStart();
    }


    protected boolean hasSameSongId(final TimelineEvent<QueueItem> other) {
        return this.event.getEvent().getSong().id().equals(other.getEvent().getSong().id());
    }
}
