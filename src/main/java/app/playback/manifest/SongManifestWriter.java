/*
 * Decides whether it handles a timeline event and builds an optional manifest for it.
 */
package app.playback.manifest;

import app.async.Option;
import app.experiments.tracking.TimelineEvent;

public interface SongManifestWriter<T> {
    boolean accepts(final TimelineEvent<T> part);

    Option<SongManifest2<TimelineEvent<T>>> createManifest(final TimelineEvent<T> part);
}
