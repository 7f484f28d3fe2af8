/*
 * Fetches every file of one song from the song service. It first asks for a manifest URL, then
 * polls that manifest with backoff until it is no longer pending, and turns the manifest's actions
 * into download operations. Song-info actions yield cover, playlist and lyrics downloads, segment
 * actions yield segment downloads, and a downloaded playlist is parsed to queue each asset it
 * lists. Operations wait in pendingDownloads and each startNextDownload call starts the oldest
 * one; every finished download calls it again. Results go out on six notifiers, with songNotifier
 * carrying failures, and cancel stops requests, the poll timer and queued work.
 */
package app.party.provider.download;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptPart;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.model.script.SongManifest;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.party.download.NamedStream;
import app.party.download.SongSegment;
import app.songs.files.remote.SongService;
import app.manifest.ManifestUrl;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.Backoff;
import app.m3u.M3UParser;
import app.m3u.M3USegment;
import app.experiments.tracking.CompositeException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is where all the downloading logic happens. This class will actually perform downloads and
 * notify this provider for downloaded stuff : segments, cover, playlist, etc.
 */
public class SingleFileDownloader implements com.dralanor.scratch.listeners.Cancellable {
    private final Song song;
    private final String baseUrl;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;
    private final OnlineConfiguration configuration;
    /**
     * The manifest request in flight; it is replaced on every poll, and the previous one is
     * stopped first.
     */
    private Operation<SongManifest> manifestRequest;
    /**
     * Set to true once a received manifest is no longer PENDING. Together with an empty queue it
     * marks a segment as the last one.
     */
    private boolean manifestComplete;
    /**
     * Timer for the next manifest poll. Only one is kept: an older one is cancelled before a new
     * one is created.
     */
    private com.dralanor.scratch.core.timer.CancellableTask manifestRetryTask;
    private ValueSubject<InputStream> coverNotifier = new ValueSubject<>(true);
    private ValueSubject<Song> songNotifier = new ValueSubject<>(true);
    private ValueSubject<SongSegment> segmentNotifier = new ValueSubject<>(true);
    private ValueSubject<InputStream> playlistNotifier = new ValueSubject<>(true);
    private ValueSubject<InputStream> lyricsNotifier = new ValueSubject<>(true);
    private ValueSubject<NamedStream> namedAssetNotifier = new ValueSubject<>(true);
    /**
     * Every action already handled, used to skip actions that reappear in later polls of the same
     * manifest.
     */
    private List<PartyScriptAction> actions = new ArrayList<>();
    private final DisposableBag requestGroup = new DisposableBag();
    /**
     * Created but not yet started operations, taken from the front in the order they were queued.
     */
    private List<Operation<InputStream>> pendingDownloads = new ArrayList<>();
    /**
     * Segment operations not yet finished, kept so cancel can reach them; each removes itself when
     * its result arrives.
     */
    private List<Operation<InputStream>> activeDownloads = new ArrayList<>();
    /**
     * Supplies the delay before each manifest poll; startManifestFetch counts one attempt on every
     * fetch.
     */
    private Backoff retryBackoff = new Backoff(200, 2, 5000, 0, 50, 30);

    /**
     * Creates every request this downloader makes: the download request, the manifest fetches and
     * the stream fetches.
     */
    SongService downloadFactory;


    /**
     * Takes the service, the scheduler and the current online configuration from shared
     * singletons; the five-argument constructor accepts them directly.
     */
    public SingleFileDownloader(Song song, String baseUrl) {
        this(
                song,
                baseUrl,
                SharedContainerHolder.sharedContainer().getInstance(SongService.class),
                SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class),
                OnlineConfigurationManager.getInstance().getConfiguration()
        );
    }


    public SingleFileDownloader(Song song,
                                String baseUrl,
                                SongService downloadFactory,
                                com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler,
                                OnlineConfiguration configuration) {
        this.downloadFactory = downloadFactory;
        this.song = song;
        this.baseUrl = baseUrl;
        this.scheduler = scheduler;
        this.configuration = configuration;
    }

    /**
     * True only when the manifest is complete and nothing is left queued; a segment arriving at
     * that moment is marked as last.
     */
    private synchronized boolean allDownloadsFinished() {
        return manifestComplete && pendingDownloads.isEmpty();
    }

    /**
     * Cancels any earlier timer so only one poll is ever waiting, then schedules
     * startManifestFetch after the backoff delay. The timer holds the downloader weakly, so a
     * downloader no longer referenced elsewhere is not polled again.
     */
    private void scheduleManifestRefresh(final ManifestUrl manifestUrl) {
        int attemptMs = retryBackoff.nextDelay();
        com.dralanor.scratch.logging.Logger.debug("MusicServiceSingleFileDownloader", "Scheduling next manifest fetch in " + attemptMs + "ms");
        if (manifestRetryTask != null) {
            manifestRetryTask.cancel();
            manifestRetryTask = null;
        }
        manifestRetryTask = scheduler.createTask();
        final WeakReference<SingleFileDownloader> weakThis = new WeakReference<>(this);
        manifestRetryTask.schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
            @Override
            public void onTimeout() {
                SingleFileDownloader strongThis = weakThis.get();
                if (strongThis != null) {
                    strongThis.startManifestFetch(manifestUrl);
                }
            }
        }, attemptMs);
    }

    /**
     * The operation is added to requestGroup so cancel stops it, but it is not started here: the
     * caller queues it and startNextDownload starts it. Whatever the result, the callback starts
     * the next queued download. Only a result reporting isPending carries its stream to
     * coverNotifier.
     */
    private Operation<InputStream> downloadCover(String path) {
        Operation<InputStream> coverDownloadOperation = downloadFactory.fetchStream(path);
        requestGroup.add(coverDownloadOperation);
        DisposableBag.subscribeWeak(coverDownloadOperation.getResults(), this,
                new DisposableBag.SubscriptionConsumer<Result<InputStream>, SingleFileDownloader>() {
                    @Override
                    public void accept(Observable.Subscription disposable, Result<InputStream> result, SingleFileDownloader singleFileDownloader) {
                        if (result.isPending()) {
                            com.dralanor.scratch.logging.Logger.info("MusicServiceSingleFileDownloader", "Downloaded cover for song " + singleFileDownloader.song.id());
                            singleFileDownloader.coverNotifier.onNext(result.getValue());
                        }
                        singleFileDownloader.startNextDownload();
                    }
                });
        return coverDownloadOperation;
    }

    /**
     * Same flow as downloadCover, but feeding lyricsNotifier and logging nothing.
     */
    private Operation<InputStream> downloadLyrics(String path) {
        Operation<InputStream> lyricsDownloadOperation = downloadFactory.fetchStream(path);
        requestGroup.add(lyricsDownloadOperation);
        DisposableBag.subscribeWeak(lyricsDownloadOperation.getResults(), this,
                new DisposableBag.SubscriptionConsumer<Result<InputStream>, SingleFileDownloader>() {
                    @Override
                    public void accept(Observable.Subscription disposable, Result<InputStream> result, SingleFileDownloader singleFileDownloader) {
                        if (result.isPending()) {
                            singleFileDownloader.lyricsNotifier.onNext(result.getValue());
                        }
                        singleFileDownloader.startNextDownload();
                    }
                });
        return lyricsDownloadOperation;
    }

    /**
     * Unlike the other fetches, the segment operation is tracked in activeDownloads instead of
     * requestGroup, and is returned as a one-element list for processAction to queue. The last
     * flag is read when the result arrives, so a segment is last only if the manifest was complete
     * and the queue empty at that moment. Afterwards the callback removes the operation from
     * activeDownloads through a weak reference and starts the next queued download.
     */
    private List<Operation<InputStream>> downloadSegment(final PartyScriptSegmentAction action) {
        Operation<InputStream> segmentDownloadOperation = downloadFactory.fetchStream(action.uri());
        activeDownloads.add(segmentDownloadOperation);
        final WeakReference<Operation<InputStream>> weakThis = new WeakReference<>(segmentDownloadOperation);
        DisposableBag.subscribeWeak(segmentDownloadOperation.getResults(), this,
                new DisposableBag.SubscriptionConsumer<Result<InputStream>, SingleFileDownloader>() {
                    @Override
                    public void accept(Observable.Subscription disposable, Result<InputStream> result, SingleFileDownloader singleFileDownloader) {
                        if (result.isPending()) {
                            InputStream segmentData = result.getValue();
                            SongSegment data = singleFileDownloader.createSegment(action, segmentData, singleFileDownloader.allDownloadsFinished());
                            com.dralanor.scratch.logging.Logger.info("MusicServiceSingleFileDownloader", "Downloaded song segment #" + action.segmentId() + " for song " + action.songId() + " and was last = " + singleFileDownloader.allDownloadsFinished());
                            singleFileDownloader.segmentNotifier.onNext(data);
                        } else if (result.isCancelled()) {
                            com.dralanor.scratch.logging.Logger.info("MusicServiceSingleFileDownloader", "Download cancelled song segment #" + action.segmentId() + " for song " + action.songId());
                        }
                        Operation<InputStream> strongOperation = weakThis.get();
                        if (strongOperation != null)
                            singleFileDownloader.removeSegmentRequest(strongOperation);
                        singleFileDownloader.startNextDownload();
                    }
                });
        return Collections.<Operation<InputStream>>singletonList(segmentDownloadOperation);
    }

    /**
     * Each URL longer than four characters starts an operation, so a null, empty or very short URL
     * is skipped. The video playlist is fetched only when the configuration says the host serves
     * video segments. Returns zero to three operations, in the order cover, playlist, lyrics.
     */
    private List<Operation<InputStream>> downloadSongInfoAssets(PartyScriptSongInfoAction action) {
        List<Operation<InputStream>> coverStreamSource = new ArrayList<>();

        String cover = action.coverURL();
        if (cover != null && cover.length() > 4) {
            Operation op = downloadCover(cover);
            coverStreamSource.add(op);
        }

        String video = action.videoURL();
        if (video != null && video.length() > 4) {
            if (hostServesVideo()) {
                Operation op = downloadPlaylist(video);
                coverStreamSource.add(op);
            }
        }

        String lyrics = action.lyricsURL();
        if (lyrics != null && lyrics.length() > 4) {
            Operation op = downloadLyrics(lyrics);
            coverStreamSource.add(op);
        }

        return coverStreamSource;
    }

    /**
     * The prefix keeps everything up to and including the last slash, so relative asset paths in
     * the playlist resolve against the playlist's folder. For example, "a/b/list.m3u8" gives
     * "a/b/", and a path without a slash gives "". The playlist is read into a string once, and
     * its assets are queued before the next download is started. A new UTF-8 stream of the same
     * text goes to playlistNotifier, because the original stream has already been read.
     */
    private Operation<InputStream> downloadPlaylist(final String playlistPath) {
        Operation<InputStream> playlistDownloadOperation = downloadFactory.fetchStream(playlistPath);
        requestGroup.add(playlistDownloadOperation);
        final String prefix = playlistPath.substring(0, playlistPath.lastIndexOf('/') + 1);
        DisposableBag.subscribeWeak(playlistDownloadOperation.getResults(), this,
                new DisposableBag.SubscriptionConsumer<Result<InputStream>, SingleFileDownloader>() {
                    @Override
                    public void accept(Observable.Subscription disposable, Result<InputStream> result, SingleFileDownloader singleFileDownloader) {
                        String data = result.isPending() ? readStream(result.getValue()) : null;
                        if (data != null) {
                            singleFileDownloader.queuePlaylistAssets(data, prefix);
                            singleFileDownloader.playlistNotifier.onNext(new ByteArrayInputStream(data.getBytes(Charset.forName("UTF-8"))));
                        }
                        singleFileDownloader.startNextDownload();
                    }
                });
        return playlistDownloadOperation;
    }

    /**
     * Fetches the prefix plus the path, but emits the path alone as the asset's name, so the
     * stored name matches the playlist entry.
     */
    private Operation<InputStream> downloadAsset(String prefix, final String path) {
        Operation<InputStream> assetDownloadOperation = downloadFactory.fetchStream(prefix + path);
        requestGroup.add(assetDownloadOperation);
        DisposableBag.subscribeWeak(assetDownloadOperation.getResults(), this,
                new DisposableBag.SubscriptionConsumer<Result<InputStream>, SingleFileDownloader>() {
                    @Override
                    public void accept(Observable.Subscription disposable, Result<InputStream> result, SingleFileDownloader singleFileDownloader) {
                        if (result.isPending())
                            singleFileDownloader.namedAssetNotifier.onNext(new NamedStream(result.getValue(), path));
                        singleFileDownloader.startNextDownload();
                    }
                });
        return assetDownloadOperation;
    }

    /**
     * Builds "prefix: message" when an exception is present and just the prefix otherwise, then
     * reports it against this song.
     */
    private void reportError(String prefix, Option<Exception> error) {

        String errorMessage = error
                .map(Throwable::getMessage)
                .map(message -> prefix + ": " + message)
                .orElse(prefix);

        AnalyticsReporter.getInstance().reportPartsManifestError(song.id(), errorMessage);
    }

    /**
     * Returns only the last part's actions, since each iteration overwrites the previous ones; the
     * result is null when parts is null or empty.
     */
    private List<PartyScriptAction> extractActions(SongManifest manifest) {
        List<PartyScriptAction> lastActions = null;
        if (manifest.parts() != null)
            for (PartyScriptPart part : manifest.parts())
                lastActions = part.actions();
        return lastActions;
    }

    /**
     * An ERRORED manifest signals failure on songNotifier, reports it and cancels everything.
     * Otherwise manifestComplete is set from the state, and success is reported when the state is
     * no longer PENDING. The actions are processed in both of those cases, so downloads begin
     * while the manifest is still pending.
     */
    private void onManifestReceived(SongManifest manifest) {
        synchronized (this) {
            com.dralanor.scratch.logging.Logger.debug("MusicServiceSingleFileDownloader", "Got a new manifest for song " + song + " with status " + manifest.state());
            if (manifest.state() == SongManifest.Status.ERRORED) {
                com.dralanor.scratch.logging.Logger.warn("MusicServiceSingleFileDownloader", "Got an errored manifest for song " + song);
                songNotifier.onNext(song);
                reportError("Error in manifest.", Option.none());
                cancel();
            } else {
                manifestComplete = manifest.state() != SongManifest.Status.PENDING;
                if (manifestComplete)
                    markSongDownloading();
                List<PartyScriptAction> actions = extractActions(manifest);
                processActions(manifestComplete, actions);
            }
        }
    }

    /**
     * Parses the playlist and queues one asset download per segment URL; startNextDownload starts
     * them later.
     */
    private void queuePlaylistAssets(String data, String prefix) {
        for (M3USegment segment : new M3UParser(data).parse().getSegments()) {
            pendingDownloads.add(
                    downloadAsset(prefix, segment.getUrl())
            );
        }
    }

    /**
     * Records the action first, so a repeat in a later manifest is skipped; actions of other types
     * are recorded but queue nothing.
     */
    private void processAction(PartyScriptAction action) {
        actions.add(action);
        List<Operation<InputStream>> operations = Collections.emptyList();
        if (action instanceof PartyScriptSongInfoAction) {
            operations = downloadSongInfoAssets((PartyScriptSongInfoAction) action);
        } else if (action instanceof PartyScriptSegmentAction) {
            operations = downloadSegment((PartyScriptSegmentAction) action);
        }
        pendingDownloads.addAll(operations);
    }

    /**
     * Duplicate detection uses indexOf, so it depends on the actions' equals. A null list neither
     * queues nor starts anything.
     */
    private synchronized void processActions(boolean complete, List<PartyScriptAction> actions) {
        if (actions != null) {
            for (PartyScriptAction partyScriptAction : actions) {
                // Don't process the same actions
                if (this.actions.indexOf(partyScriptAction) != -1) {
                    continue;
                }
                processAction(partyScriptAction);
            }
            startNextDownload();
        }
    }

    /**
     * Stops the previous manifest request, counts an attempt for the backoff and fetches again. A
     * null result, or one that is neither cancelled nor pending, schedules another poll, and a
     * cancelled result stops polling. A received manifest schedules another poll only while its
     * state is PENDING, so an ERRORED or finished manifest ends polling.
     */
    private void startManifestFetch(final ManifestUrl manifestUrl) {
        if (manifestRequest != null)
            manifestRequest.stop();
        retryBackoff.incrementAttempts();
        manifestRequest = downloadFactory.fetchManifest(manifestUrl.getUrl());
        final WeakReference<SingleFileDownloader> weakThis = new WeakReference<>(this);
        requestGroup.bindWeakly(manifestRequest, new Observable.ValueEmitter<Result<SongManifest>>() {
            @Override
            public void onNext(Observable.Subscription disposable, Result<SongManifest> value) {
                SingleFileDownloader strongThis = weakThis.get();
                if (strongThis == null)
                    return;
                if (value == null) {
                    strongThis.scheduleManifestRefresh(manifestUrl);
                } else if (!value.isCancelled()) {
                    // Keep polling until the manifest is received and no longer pending
                    boolean forceReschedule = true;
                    if (value.isPending()) {
                        SongManifest manifest = value.getValue();
                        strongThis.onManifestReceived(manifest);
                        forceReschedule = manifest.state() == SongManifest.Status.PENDING;
                    }
                    if (forceReschedule)
                        strongThis.scheduleManifestRefresh(manifestUrl);
                }
            }
        });
        manifestRequest.start();
    }

    private synchronized void removeSegmentRequest(Operation<InputStream> stringOperation) {
        activeDownloads.remove(stringOperation);
    }

    private boolean hostServesVideo() {
        return configuration.appConfiguration().hostServesVideoSegments();
    }

    /**
     * Starts the oldest queued operation, if any, and takes it out of the queue so it is not
     * started twice. Every download callback calls this again, so each completion hands over to
     * the next queued operation.
     */
    private synchronized void startNextDownload() {
        if (!pendingDownloads.isEmpty()) {
            com.dralanor.scratch.logging.Logger.info("MusicServiceSingleFileDownloader", "Starting a download for " + song.id());
            Operation<InputStream> assetDownloadOperation = pendingDownloads.get(0);
            pendingDownloads.remove(assetDownloadOperation);
            assetDownloadOperation.start();
        }
    }

    private String readStream(InputStream stream) {
        StringBuilder contentBuilder = new StringBuilder();
        // Each line is re-terminated with "\n", so CRLF endings become LF and a missing final
        // newline is added. On IOException null is returned, so a cut-off playlist is not used.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                contentBuilder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contentBuilder.toString();
    }

    private void markSongDownloading() {
        AnalyticsReporter.getInstance().reportPartsManifestSuccess(song.id());
    }

    /**
     * wasLast is passed to the constructor and set again through setLast; the frame count is
     * copied from the action.
     */
    private SongSegment createSegment(PartyScriptSegmentAction action, InputStream segmentData, boolean wasLast) {
        SongSegment data = new SongSegment(action.songId(), action.segmentId(), wasLast, segmentData);
        data.setFrameCount(action.frameCount());
        data.setLast(wasLast);
        return data;
    }

    public Song getSong() {
        return song;
    }

    public Observable<InputStream> getCoverNotifier() {
        return coverNotifier;
    }

    public Observable<Song> getSongNotifier() {
        return songNotifier;
    }

    public Observable<InputStream> getLyricsNotifier() {
        return lyricsNotifier;
    }

    public Observable<SongSegment> getSegmentNotifier() {
        return segmentNotifier;
    }

    public Observable<InputStream> getPlaylistNotifier() {
        return playlistNotifier;
    }

    public Observable<NamedStream> getNamedAssetNotifier() {
        return namedAssetNotifier;
    }

    /**
     * Cancels requestGroup, the poll timer and every active segment download, then empties both
     * lists so nothing queued can start later. It iterates over a copy of activeDownloads, so
     * entries removed during cancellation do not disturb the loop.
     */
    @Override
    synchronized public void cancel() {
        requestGroup.cancel();
        if (manifestRetryTask != null) {
            manifestRetryTask.cancel();
            manifestRetryTask = null;
        }
        for (com.dralanor.scratch.listeners.Cancellable cancellable : new ArrayList<>(activeDownloads))
            cancellable.cancel();
        pendingDownloads.clear();
        activeDownloads.clear();
    }

    /**
     * Stops a manifest request that is still open when the downloader is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        if (manifestRequest != null)
            manifestRequest.stop();
        super.finalize();
    }

    /**
     * Asks the service for the manifest URL with an empty first argument, baseUrl, the lower-cased
     * service type name and the song id. The song must have a music service type, or getName
     * throws a NullPointerException. A result reporting isPending starts manifest polling, a
     * failure that is not cancelled is reported and signalled on songNotifier, and a cancelled
     * result does nothing.
     */
    public void start() {
        final WeakReference<SingleFileDownloader> weakThis = new WeakReference<>(this);
        Operation<ManifestUrl> urlRequest = downloadFactory.requestSongDownload(
                "",
                baseUrl,
                song.musicServiceType().getName().toLowerCase(),
                song.id());

        requestGroup.bindWeakly(urlRequest, new Observable.ValueEmitter<Result<ManifestUrl>>() {
            @Override
            public void onNext(Observable.Subscription disposable, Result<ManifestUrl> value) {
                SingleFileDownloader strongThis = weakThis.get();
                if (strongThis == null)
                    return;

                if (value.isPending()) {
                    strongThis.startManifestFetch(value.getValue());
                } else if (!value.isCancelled()) {
                    reportError("Failed to initiate download.", Option.some(new CompositeException(value.getErrors())));
                    strongThis.songNotifier.onNext(song);
                }
            }
        });
        urlRequest.start();
    }
}
