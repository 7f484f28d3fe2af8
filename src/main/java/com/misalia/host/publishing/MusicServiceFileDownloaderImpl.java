/*
 * Downloads a song's files from a music-service provider for a party and publishes each one as an
 * event. start asks the HTTP service for a manifest URL, and refreshManifest then polls that
 * manifest every DELAY_MS while it is PENDING or the fetch fails. The actions in the last part of
 * each manifest become download operations, and actions seen in earlier polls are skipped.
 * Downloads run one at a time from a FIFO queue: startNext starts the head only when no download
 * is running, and each finish callback calls startNext(true) to free the slot and go on. An
 * errored manifest or a failed start is reported through onFailed, and cancel stops every
 * registered operation plus the segment downloads tracked on their own.
 */
package com.misalia.host.publishing;

import com.misalia.host.CurrentOnlineConfiguration;
import com.misalia.host.HostAmpScope;
import com.misalia.host.publishing.httpservice.MusicServiceProviderService;
import com.misalia.host.scratchmodel.ManifestUrl;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptPart;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.model.script.SongManifest;
import com.misalia.shared.video.M3UParser;
import com.misalia.shared.video.M3USegment;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable.Token;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicServiceFileDownloaderImpl implements MusicServiceFileDownloader {

    /**
     * A URL is used only when its length is greater than this, so any URL of 4 characters or fewer
     * is skipped.
     */
    public static final int MINIMUM_URL_LENGTH = 4;

    /**
     * Set by each manifest that is not ERRORED: true once its state is no longer PENDING.
     * completed() combines it with an empty queue.
     */
    private boolean completed;
    /**
     * The manifest fetch in flight. refreshManifest cancels it before starting another, so only
     * one poll runs at a time.
     */
    private SCRATCHOperation<SongManifest> partyScriptOperation;

    SCRATCHObservableImpl<InputStream> onCover = new SCRATCHObservableImpl<InputStream>(true);
    SCRATCHObservableImpl<Song> onFailed = new SCRATCHObservableImpl<Song>(true);
    SCRATCHObservableImpl<UploadedSongSegment> onSegment = new SCRATCHObservableImpl<UploadedSongSegment>(true);
    SCRATCHObservableImpl<InputStream> onVideo = new SCRATCHObservableImpl<InputStream>(true);
    SCRATCHObservableImpl<InputStream> onLyrics = new SCRATCHObservableImpl<InputStream>(true);
    SCRATCHObservableImpl<UploadedVideoSegment> onVideoSegment = new SCRATCHObservableImpl<UploadedVideoSegment>(true);
    /**
     * Actions already turned into downloads, matched by equals, so a manifest poll that repeats
     * actions does not download them again.
     */
    private List<PartyScriptAction> processedActions = new ArrayList<PartyScriptAction>();
    /**
     * Holds the start operation, manifest fetches, retry timers and the cover, lyrics, video and
     * TS downloads, so cancel() can stop them together.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Downloads waiting to run, in FIFO order. startNext takes from index 0, and video TS
     * downloads are added at the end.
     */
    private List<SCRATCHOperation<InputStream>> downloadQueue = new ArrayList<SCRATCHOperation<InputStream>>();
    /**
     * The one download running now. While it is non-null, startNext starts nothing until a finish
     * callback clears it.
     */
    private SCRATCHOperation<InputStream> currentDownloadOperation;
    MusicServiceProviderService httpService;
    final Song currentSong;
    private final String partyCode;

    private final SCRATCHTimer.Factory timerFactory;

    /**
     * Gets the HTTP service and the timer factory from HostAmpScope. The other constructor takes
     * them as arguments.
     */
    public MusicServiceFileDownloaderImpl(Song currentSong, String partyCode) {
        this(currentSong, partyCode, HostAmpScope.get().get(MusicServiceProviderService.class),
                HostAmpScope.get().get(SCRATCHTimer.Factory.class));
    }

    public MusicServiceFileDownloaderImpl(Song currentSong, String partyCode,
            MusicServiceProviderService musicServiceProviderService, SCRATCHTimer.Factory timerFactory) {
        super();
        this.httpService = musicServiceProviderService;
        this.currentSong = currentSong;
        this.partyCode = partyCode;
        this.timerFactory = timerFactory;
    }

    @Override
    public SCRATCHObservable<InputStream> onCover() {
        return onCover;
    }

    @Override
    public SCRATCHObservable<UploadedSongSegment> onSegment() {
        return onSegment;
    }

    @Override
    public SCRATCHObservable<InputStream> onVideo() {
        return onVideo;
    }

    @Override
    public SCRATCHObservable<InputStream> onLyrics() {
        return onLyrics;
    }

    @Override
    public SCRATCHObservable<UploadedVideoSegment> onVideoSegment() {
        return onVideoSegment;
    }

    @Override
    public SCRATCHObservable<Song> onFailed() {
        return onFailed;
    }

    @Override
    public void start() {
        // musicServiceType() must be non-null here, since its name is lower-cased and sent along
        // with the party code and song id.
        SCRATCHOperation<ManifestUrl> extractOperation = httpService.initiateDownload("", partyCode,
                currentSong.musicServiceType().getName().toLowerCase(), currentSong.id());
        subscriptionManager.add(extractOperation);
        // A successful result starts manifest polling. Any other result reports the song through
        // onFailed.
        extractOperation.didFinishEvent().subscribeOnce(
                new SCRATCHObservable.Callback<SCRATCHOperationResult<ManifestUrl>>() {
                    @Override
                    public void onEvent(Token token, final SCRATCHOperationResult<ManifestUrl> resultManifest) {
                        if (resultManifest.isSuccess()) {
                            refreshManifest(resultManifest.getSuccessValue());
                        } else {
                            onFailed.notifyEvent(currentSong);
                        }
                    }
                });
        extractOperation.start();
    }

    @Override
    public void cancel() {
        // Stops the start operation, manifest fetches, retry timers and every non-segment
        // download.
        subscriptionManager.cancel();
        // Segment downloads are not in the subscription manager, so they are cancelled here. The
        // loop runs over a copy because a finish callback removes its download from
        // currentDownloads.
        for (SCRATCHCancelable cancelable : new ArrayList<SCRATCHCancelable>(currentDownloads)) {
            cancelable.cancel();
        }
        this.currentDownloads = new ArrayList<>();
    }

    final void refreshManifest(final ManifestUrl url) {
        // Drops the earlier fetch and its listeners so that a late result cannot also schedule a
        // retry.
        if (partyScriptOperation != null) {
            partyScriptOperation.cleanupEventsAndCancel();
        }

        partyScriptOperation = httpService.songManifest(url.manifestUrl());

        subscriptionManager.add(partyScriptOperation);
        partyScriptOperation.didFinishEvent().subscribeOnce(
                new SCRATCHObservable.Callback<SCRATCHOperationResult<SongManifest>>() {
                    @Override
                    public void onEvent(Token token, SCRATCHOperationResult<SongManifest> songManifestResult) {
                        // A cancelled fetch does nothing. A failed fetch is retried after
                        // DELAY_MS. A successful one is processed and retried only while its state
                        // is PENDING, so a final or ERRORED manifest stops the polling.
                        if (!songManifestResult.isCancelled()) {
                            boolean shouldRetry = true;
                            if (songManifestResult.isSuccess()) {
                                SongManifest songManifest = songManifestResult.getSuccessValue();
                                onNewSongManifest(songManifest);
                                shouldRetry = songManifest.state() == SongManifest.Status.PENDING;
                            }
                            if (shouldRetry) {
                                delayedRefreshManifest(url);
                            }
                        }
                    }
                });
        partyScriptOperation.start();
    }

    final void delayedRefreshManifest(final ManifestUrl url) {
        // The timer is registered so cancel() stops a pending retry. Each retry calls
        // refreshManifest again with the same URL.
        final SCRATCHTimer timer = timerFactory.createNew();
        subscriptionManager.add(timer);
        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                refreshManifest(url);
            }
        }, DELAY_MS);
    }

    final void onNewSongManifest(SongManifest songManifest) {
        synchronized (this) {
            // ERRORED reports the song and cancels all work. refreshManifest then schedules no
            // retry because the state is not PENDING.
            if (songManifest.state() == SongManifest.Status.ERRORED) {
                this.onFailed.notifyEvent(currentSong);
                cancel();
            } else {
                // Any state other than PENDING or ERRORED marks the manifest as final, which lets
                // completed() flag the last segment.
                completed = songManifest.state() != SongManifest.Status.PENDING;
                List<PartyScriptAction> actions = getPartyScriptActions(songManifest);
                queueUnprocessedActions(completed, actions);
            }
        }
    }

    private synchronized void queueUnprocessedActions(boolean completed, List<PartyScriptAction> actions) {
        if (actions != null) {
            for (PartyScriptAction action : actions) {
                // indexOf uses equals, so an equal action from a later poll counts as already
                // queued.
                if (processedActions.indexOf(action) == -1) {
                    queueDownloadOperation(action);
                }
            }
            // startNext(false) leaves a running download alone and starts the queue head only when
            // the slot is free. A null action list queues and starts nothing.
            startNext(false);
        }
    }

    // Only the actions of the last part are kept.
    private List<PartyScriptAction> getPartyScriptActions(SongManifest songManifest) {
        List<PartyScriptAction> result = null;
        if (songManifest.parts() != null) {
            for (PartyScriptPart part : songManifest.parts()) {
                result = part.actions();
            }
        }
        return result;
    }

    /**
     * The action is marked processed before its downloads are built. A song-info action gives zero
     * to three operations and a segment action gives exactly one.
     */
    private void queueDownloadOperation(PartyScriptAction action) {
        processedActions.add(action);
        List<SCRATCHOperation<InputStream>> actions = null;
        if (action instanceof PartyScriptSongInfoAction) {
            actions = downloadSongInfoOperations((PartyScriptSongInfoAction) action);
        } else if (action instanceof PartyScriptSegmentAction) {
            actions = downloadSegmentOperation((PartyScriptSegmentAction) action);
        }
        downloadQueue.addAll(actions);
    }

    /**
     * Called with true from each finish callback to free the slot, and with false after queueing.
     * Example: queue [cover, lyrics] with nothing running: startNext(false) starts cover; its
     * callback calls startNext(true), which clears the slot and starts lyrics.
     */
    final void startNext(boolean completed) {
        if (completed) {
            this.currentDownloadOperation = null;
        }
        synchronized (this) {
            if (!downloadQueue.isEmpty() && currentDownloadOperation == null) {
                SCRATCHOperation<InputStream> operation = downloadQueue.get(0);
                downloadQueue.remove(operation);
                currentDownloadOperation = operation;
                operation.start();
            }
        }
    }

    /**
     * Segment downloads still running. They are kept out of the subscription manager and cancelled
     * one by one in cancel().
     */
    List<SCRATCHOperation<InputStream>> currentDownloads = new ArrayList<>();

    private List<SCRATCHOperation<InputStream>> downloadSegmentOperation(final PartyScriptSegmentAction action) {
        final SCRATCHOperation<InputStream> download = httpService.getStream(action.uri());
        currentDownloads.add(download);
        download.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
            @Override
            public void onEvent(Token token, SCRATCHOperationResult<InputStream> inputStreamResult) {
                if (inputStreamResult.isSuccess()) {
                    InputStream inputStream = inputStreamResult.getSuccessValue();
                    // completed() is read when the download finishes, before startNext takes the
                    // next item. Example: manifest final, segment A running, B queued: A finishes
                    // with false because B is still queued; B then leaves the queue and finishes
                    // with true.
                    UploadedSongSegment segment = uploadedSongSegmentFromAction(action, inputStream, completed());
                    onSegment.notifyEvent(segment);
                }
                currentDownloads.remove(download);
                startNext(true);
            }
        });
        return Collections.singletonList(download);
    }

    private List<SCRATCHOperation<InputStream>> downloadSongInfoOperations(PartyScriptSongInfoAction action) {
        List<SCRATCHOperation<InputStream>> operations = new ArrayList<SCRATCHOperation<InputStream>>();
        String coverURL = action.coverURL();
        // The operations are built in the order cover, video playlist, lyrics, and queued in that
        // order.
        if (coverURL != null && coverURL.length() > MINIMUM_URL_LENGTH) {
            operations.add(downloadCoverOperation(coverURL));
        }

        String videoURL = action.videoURL();
        // The video playlist is fetched only when the online configuration says the host serves
        // video segments.
        if (videoURL != null && videoURL.length() > MINIMUM_URL_LENGTH && shouldDownloadVideoSegments()) {
            operations.add(downloadVideoManifestOperation(videoURL));
        }

        String lyricsURL = action.lyricsURL();
        if (lyricsURL != null && lyricsURL.length() > MINIMUM_URL_LENGTH) {
            operations.add(downloadLyricOperation(lyricsURL));
        }

        return operations;
    }

    private SCRATCHOperation<InputStream> downloadCoverOperation(String coverURL) {
        final SCRATCHOperation<InputStream> download = httpService.getStream(coverURL);
        subscriptionManager.add(download);
        download.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
            @Override
            public void onEvent(Token token, SCRATCHOperationResult<InputStream> inputStreamResult) {
                if (inputStreamResult.isSuccess()) {
                    onCover.notifyEvent(inputStreamResult.getSuccessValue());
                }
                startNext(true);
            }
        });
        return download;
    }

    private SCRATCHOperation<InputStream> downloadLyricOperation(String lyricsURL) {
        final SCRATCHOperation<InputStream> download = httpService.getStream(lyricsURL);
        subscriptionManager.add(download);
        download.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
            @Override
            public void onEvent(Token token, SCRATCHOperationResult<InputStream> inputStreamResult) {
                if (inputStreamResult.isSuccess()) {
                    onLyrics.notifyEvent(inputStreamResult.getSuccessValue());
                }
                startNext(true);
            }
        });
        return download;
    }

    private SCRATCHOperation<InputStream> downloadVideoManifestOperation(String videoURL) {
        final SCRATCHOperation<InputStream> download = httpService.getStream(videoURL);
        subscriptionManager.add(download);
        // Keeps the URL up to and including its last '/', so "a/b/list.m3u8" gives "a/b/". With no
        // '/' the base is empty and the relative URLs are used as they are.
        final String baseUrl = videoURL.substring(0, videoURL.lastIndexOf('/') + 1);
        download.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
            @Override
            public void onEvent(Token token, SCRATCHOperationResult<InputStream> inputStreamResult) {
                if (inputStreamResult.isSuccess()) {
                    // The stream is read into text, segment downloads are queued, and then a new
                    // stream over the text's bytes in the default charset is emitted. An
                    // unreadable playlist emits nothing and queues no segments.
                    String asString = streamToString(inputStreamResult.getSuccessValue());
                    if (asString != null) {
                        processM3UFileStream(asString, baseUrl);
                        onVideo.notifyEvent(new ByteArrayInputStream(asString.getBytes()));
                    }
                }
                startNext(true);
            }
        });
        return download;
    }

    final void processM3UFileStream(String inputString, final String baseUrl) {
        M3UParser parser = new M3UParser(inputString);
        // Segments go behind anything already queued and are not started here. The caller's
        // startNext(true) moves the queue on.
        for (final M3USegment segment : parser.parse().segments()) {
            SCRATCHOperation<InputStream> download = downloadVideoTSFile(baseUrl, segment.relativeURL());
            downloadQueue.add(download);
        }
    }

    private SCRATCHOperation<InputStream> downloadVideoTSFile(final String baseUrl, final String relativeURL) {
        final SCRATCHOperation<InputStream> download = httpService.getStream(baseUrl + relativeURL);
        subscriptionManager.add(download);
        download.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
            @Override
            public void onEvent(Token token, SCRATCHOperationResult<InputStream> inputStreamResult) {
                if (inputStreamResult.isSuccess()) {
                    // The relative URL from the playlist is sent along with the stream to identify
                    // the segment.
                    UploadedVideoSegment uploadedVideoSegment = new UploadedVideoSegment(inputStreamResult.getSuccessValue(), relativeURL);
                    onVideoSegment.notifyEvent(uploadedVideoSegment);
                }
                startNext(true);
            }
        });
        return download;
    }

    final String streamToString(InputStream inputStream) {
        StringBuilder sBuilder = new StringBuilder();
        // Decodes with the platform default charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        try {
            String inputStr;
            // Each line gets a "\n", so CRLF endings become LF and any non-empty result ends with
            // a newline.
            while ((inputStr = bufferedReader.readLine()) != null) {
                sBuilder.append(inputStr + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells the caller that the read failed. The finally block still closes the
            // reader.
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sBuilder.toString();
    }

    final UploadedSongSegment uploadedSongSegmentFromAction(PartyScriptSegmentAction action, InputStream inputStream,
            boolean completed) {
        UploadedSongSegment segment = new UploadedSongSegment(action.songId(), action.segmentId(), completed,
                inputStream);
        // Copies the action's frame count onto the segment.
        segment.setFrameCount(action.frameCount());
        segment.setCompleted(completed);
        return segment;
    }

    private boolean shouldDownloadVideoSegments() {
        // Read from the scoped online configuration each time a song-info action is turned into
        // downloads.
        return HostAmpScope.get().get(CurrentOnlineConfiguration.class).onlineConfiguration().appConfiguration()
                .hostServesVideoSegments();
    }

    final boolean completed() {
        // True only when the manifest is final and no download is waiting. A download that is
        // running is not counted.
        return completed && downloadQueue.isEmpty();
    }

    /**
     * Wait between manifest polls, in milliseconds (5 seconds).
     */
    public static final int DELAY_MS = 5000;
}
