/*
 * Turns queue events whose song belongs to the DEEZER service into playable manifests.
 * createManifest builds a DeezerManifestTask and starts its load right away. The task asks the
 * shared Loader for the song's Resource; on success it rebuilds that resource's URI with the
 * stored token and device id as its query, then completes its future. Callers poll isAvailable or
 * isComplete, or listen on observeChanges, and should call writeTo only once a resource is
 * present; clear cancels the pending load. A task that could not start because no token was stored
 * tries again on each isAvailable call.
 */
package app.playback.manifest;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.platform.PreferencesStore;
import app.music.loader.TextUtils;
import app.music.loader.WeakOptional;
import app.social.party.item.QueueItem;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.experiments.tracking.TimelineEvent;
import app.experiments.tracking.UriResource;
import app.playback.stream.PlayerController.PlaybackStarter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;

import java.net.URI;
import java.net.URISyntaxException;

public class DeezerSongSource implements SongManifestWriter<QueueItem> {

    private final PreferencesStore settings;
    private final Loader<Song, Resource> sourceLoader;

    public DeezerSongSource(PreferencesStore settings, Loader<Song, Resource> sourceLoader) {

        this.settings = settings;
        this.sourceLoader = sourceLoader;
    }

    /**
     * True when a DEEZER token is stored and not empty; startDownload uses this to hold back a
     * load until a session exists.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isNullOrEmpty(settings.getToken(MusicService.Type.DEEZER));
    }

    private String buildAccessQuery() {
        return String.format("access_token=%s&device_id=%s",
                settings.getToken(MusicService.Type.DEEZER),
                settings.getDeviceId());
    }


    @Override
    public boolean accepts(TimelineEvent<QueueItem> candidate) {
        // Matches only on the song's service type, so songs of any other type are left to other
        // writers.
        return MusicService.Type.DEEZER.equals(candidate.getEvent().getSong().musicServiceType());
    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(TimelineEvent<QueueItem> event) {
        DeezerManifestTask task = new DeezerManifestTask(event);
        // Loading begins before the manifest is handed out, so a caller usually receives a task
        // that is already loading.
        task.startDownload();
        return Option.<SongManifest2<TimelineEvent<QueueItem>>> some(task);
    }

    class DeezerManifestTask extends QueueItemManifest {

        private final FutureImpl<Unit> resultSubject = new FutureImpl<>();
        private final CancellableComposite cancelToken = new CancellableComposite();
        /**
         * Makes startDownload run its body at most once per task; it is set only when a login
         * exists, so a task created while logged out keeps trying.
         */
        private boolean requested = false;
        private boolean failed = false;
        /**
         * Empty until onLoaded runs; isAvailable and writeTo depend on its presence.
         */
        private Option<Resource> manifestResult = Option.none();

        private synchronized void startDownload() {
            if (!requested && isLoggedIn()) {
                requested = true;
                // The listener holds the task only weakly, so a pending load does not keep a
                // discarded task alive; if the task has been collected, the result is dropped.
                WeakOptional<DeezerManifestTask> weakThis = WeakOptional.of(this);
                final Future<Resource> inlet = sourceLoader.get(event.getEvent().getSong());
                // Registering the listener in cancelToken lets clear detach it.
                cancelToken.add(inlet.addCompletionListener(result -> {
                    for (DeezerManifestTask strongThis : weakThis.asOptional()) {
                        result.match(strongThis::onLoaded, strongThis::onError);
                    }
                }));
            }
        }

        private synchronized void onLoaded(Resource result) {
            URI cdnUri = result.uri();
            try {
                // same location, with the session credentials as query
                this.manifestResult = Option.some((Resource) new UriResource(
                        new URI(cdnUri.getScheme(), cdnUri.getAuthority(), cdnUri.getPath(),
                                buildAccessQuery(), cdnUri.getFragment())));
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
            // The future completes only after manifestResult is set, so listeners it wakes already
            // see the resource.
            resultSubject.succeed(Unit.INSTANCE);
        }

        private synchronized void onError(Exception error) {
            resultSubject.fail(error);
            // Lets isComplete report true even though no resource will arrive.
            failed = true;
            Logger.error("DeezerManifest", "Could not retrieve Deezer manifest", error);
        }

        @Override
        public synchronized boolean isAvailable() {
            // Each poll also retries startDownload, which matters when the user logs in after the
            // task was created.
            startDownload();
            return manifestResult.isPresent();
        }

        @Override
        public void clear() {
            cancelToken.cancel();
        }

        @Override
        public synchronized void writeTo(PlaybackStarter starter) {
            // writeTo must follow a successful load; an earlier call throws ManifestException with
            // the song in its message.
            if (!isAvailable()) {
                throw new SongManifest2.ManifestException(String.format("Deezer Manifest for %s is not ready", getSong()));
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
            // While logged out and not yet requested, neither condition holds, so this stays
            // false.
            return isAvailable() || failed;
        }

        @Override
        public TimelineEvent<QueueItem> getContent() {
            return event;
        }

        private DeezerManifestTask(TimelineEvent<QueueItem> event) {
            super(event);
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
