/*
 * Tries a list of writers in their list order and uses the first one whose accepts returns true,
 * both to answer accepts and to build a manifest. The order of the list therefore sets which
 * writer wins when several accept the same item.
 */
package app.playback.manifest;

import com.dralanor.scratch.logging.Logger;

import app.async.ImmutableList;
import app.async.Option;
import app.experiments.tracking.TimelineEvent;
import app.social.party.item.QueueItem;

public class CompositeSongManifestWriter implements SongManifestWriter<QueueItem> {

    private final ImmutableList<SongManifestWriter<QueueItem>> writers;

    public CompositeSongManifestWriter(final ImmutableList<SongManifestWriter<QueueItem>> writers) {
        this.writers = writers;
    }

    /**
     * Scans the writers from the start of the list and stops at the first match. An empty list, or
     * no writer accepting, yields none.
     */
    private Option<SongManifestWriter<QueueItem>> findWriter(final TimelineEvent<QueueItem> part) {
        for (SongManifestWriter<QueueItem> writer : this.writers) {
            if (writer.accepts(part)) {
                return Option.some(writer);
            }
        }

        return Option.none();
    }

    @Override
    public boolean accepts(final TimelineEvent<QueueItem> part) {
        return findWriter(part).isPresent();
    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(TimelineEvent<QueueItem> part) {
        final Option<SongManifestWriter<QueueItem>> writer = this.findWriter(part);
        // Having no writer for an item is not an error here. A warning naming the item key and
        // music type is logged, and none is returned.
        if (writer.isEmpty()) {
            Logger.warn("SongManifestWriterImpl", String.format("Could not find a manifest handler for QueueItem [%s], music type [%s]", part.getEvent().key(), part.getEvent().getSong().musicServiceType()));
        }
        // The chosen writer may still return none, and that result is passed on unchanged.
        return writer.flatMap(new Option.OptionFlatMapper<SongManifestWriter<QueueItem>, SongManifest2<TimelineEvent<QueueItem>>>() {
            @Override
            public Option<SongManifest2<TimelineEvent<QueueItem>>> apply(final SongManifestWriter<QueueItem> writer) {
                return writer.createManifest(part);
            }
        });
    }
}
