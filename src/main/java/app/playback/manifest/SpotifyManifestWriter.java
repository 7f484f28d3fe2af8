/*
 * Handles Spotify queue items with manifests that download nothing. Availability depends only on a
 * stored Spotify token, and playback is started with the song itself. The manifest checks the
 * token when it is created and again on each isAvailable call, succeeding its completion the first
 * time a non-empty token is found.
 */
package app.playback.manifest;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;
import app.experiments.tracking.TimelineEvent;
import app.music.loader.TextUtils;
import app.platform.PreferencesStore;
import app.playback.stream.PlayerController;
import app.social.party.item.QueueItem;

public class SpotifyManifestWriter implements SongManifestWriter<QueueItem> {
    private final PreferencesStore preferences;

    public SpotifyManifestWriter(final PreferencesStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean accepts(final TimelineEvent<QueueItem> queueItem) {
        return queueItem.getEvent().getSong().musicServiceType() == MusicService.Type.SPOTIFY;
    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(final TimelineEvent<QueueItem> queueItem) {
        final SpotifyManifest manifest = new SpotifyManifest(queueItem);
        // An early check, so a manifest made while a token is stored is complete from the start.
        manifest.markIfUnavailable();
        return Option.some(manifest);
    }

    private class SpotifyManifest extends QueueItemManifest {
        private final FutureImpl<Unit> completion = new FutureImpl<Unit>();

        private SpotifyManifest(TimelineEvent<QueueItem> event) {
            super(event);
        }

        /**
         * Nothing is held or scheduled, so clearing and content updates have no effect.
         */
        @Override
        public void clear() {
        }

        @Override
        public void updateContent(TimelineEvent<QueueItem> content) {
        }

        // Completes once a Spotify token is available
        private void markIfUnavailable() {
            // Once completed it stays completed, and the token is not read again.
            if (!this.completion.isDone()) {
                final String token = SpotifyManifestWriter.this.preferences.getToken(MusicService.Type.SPOTIFY);
                if (!TextUtils.isNullOrEmpty(token)) {
                    this.completion.succeed(Unit.INSTANCE);
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Checking here lets a token saved after creation make the manifest available later.
            this.markIfUnavailable();
            return this.completion.isDone();
        }

        @Override
        public void writeTo(PlayerController.PlaybackStarter playback) {
            // Hands the Song to the starter; no file is involved.
            playback.startWithSong(this.getSong());
        }

        @Override
        public Future<Unit> observeChanges() {
            // Already succeeded, since nothing here changes over time.
            return Future.succeeded(Unit.INSTANCE);
        }

        @Override
        public boolean isSameSong(SongManifest2<TimelineEvent<QueueItem>> other) {
            return this.hasSameSongId(other.getContent());
        }

        @Override
        public ManifestType getManifestType() {
            return ManifestType.SINK;
        }

        @Override
        public boolean isComplete() {
            return this.completion.isDone();
        }

        @Override
        public Song getSong() {
            return this.event.getEvent().getSong();
        }

        @Override
        public boolean isLocalOnly() {
            return true;
        }
    }
}
