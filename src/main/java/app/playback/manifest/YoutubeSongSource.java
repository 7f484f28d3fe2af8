/*
 * Turns queue events for YOUTUBE songs into playable manifests. createManifest starts a load
 * through the given Loader, which yields an ExtractorResultSelector. On success the task keeps the
 * URL of the selector's best audio-only entry as a resource and completes its future; on failure
 * it records the failure and fails the future. writeTo hands the stored resource to the player and
 * throws if none is present. Unlike the Deezer source, the load starts once at creation with no
 * login check.
 */
package app.playback.manifest;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.logging.Logger;

import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.PlayerController.PlaybackStarter;
import app.social.party.item.QueueItem;
import app.shared.DisposableBag;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.experiments.tracking.TimelineEvent;
import app.experiments.tracking.UriResource;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;
import app.music.loader.WeakOptional;

public class YoutubeSongSource implements SongManifestWriter<QueueItem> {

    private final Loader<Song, ExtractorResultSelector> loader;

    public YoutubeSongSource(Loader<Song, ExtractorResultSelector> loader) {
        this.loader = loader;
    }

    @Override
    public boolean accepts(TimelineEvent<QueueItem> candidate) {
        return MusicService.Type.YOUTUBE.equals(candidate.getEvent().getSong().musicServiceType());
    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(TimelineEvent<QueueItem> event) {
        YoutubeManifestTask task = new YoutubeManifestTask(event);
        task.startDownload();
        return Option.<SongManifest2<TimelineEvent<QueueItem>>>some(task);
    }

    private class YoutubeManifestTask extends QueueItemManifest {

        private final FutureImpl<Unit> resultSubject = new FutureImpl<>();
        /**
         * Holds the load's listener registration so clear can detach it.
         */
        private final DisposableBag cancelToken = new DisposableBag();

        private Option<Resource> manifestResult = Option.none();
        /**
         * Set on load failure so isComplete can report true without a resource.
         */
        private boolean failed = false;

        YoutubeManifestTask(TimelineEvent<QueueItem> event) {
            super(event);
        }

        private void startDownload() {
            // Only a weak handle is captured, so the listener kept in cancelToken does not keep
            // the task reachable.
            WeakOptional<YoutubeManifestTask> weakThis = WeakOptional.of(this);
            final Future<ExtractorResultSelector> inlet = loader.get(event.getEvent().getSong());
            cancelToken.add(
                    inlet.addCompletionListener(result -> {
                        // the result is only delivered while this task is still referenced
                        for (YoutubeManifestTask strongThis : weakThis.asOptional()) {
                            result.match(
                                    strongThis::onLoaded,
                                    strongThis::onError);
                        }
                    }));
        }

        private synchronized void onLoaded(ExtractorResultSelector result) {
            // The best audio-only entry's url becomes the resource; an empty entry leaves
            // manifestResult empty while the future still succeeds.
            manifestResult = result.bestAudioOnly().map(entry -> new UriResource(entry.url()));
            resultSubject.succeed(Unit.INSTANCE);
        }

        private synchronized void onError(Exception error) {
            failed = true;
            Logger.error("YoutubeSongManifest", "Could not retrieve YDL result.", error);
            // The future is failed last, so its listeners run after failed is set and the error is
            // logged.
            resultSubject.fail(error);
        }

        @Override
        public boolean isAvailable() {
            return manifestResult.isPresent();
        }

        @Override
        public void clear() {
            cancelToken.cancel();
        }

        @Override
        public void writeTo(PlaybackStarter starter) {
            if (!isAvailable()) {
                // A call made before the load succeeded throws ManifestException naming the song.
                throw new SongManifest2.ManifestException(String.format("Youtube Manifest for %s is not ready", getSong()));
            }
            starter.startWithUrl(manifestResult.get());
        }

        @Override
        public Future<Unit> observeChanges() {
            return resultSubject;
        }

        @Override
        public boolean isSameSong(SongManifest2<TimelineEvent<QueueItem>> other) {
            return hasSameSongId(other.getContent());
        }

        @Override
        public ManifestType getManifestType() {
            return ManifestType.DIRECT;
        }

        @Override
        public synchronized boolean isComplete() {
            // Both conditions are set only by the load callbacks, so this stays false until one of
            // them has run.
            return isAvailable() || failed;
        }

        @Override
        public TimelineEvent<QueueItem> getContent() {
            return event;
        }

        @Override
        public void updateContent(TimelineEvent<QueueItem> newContent) {
            //do nothing
        }

        @Override
        public boolean isLocalOnly() {
            return true;
        }


    }
}
