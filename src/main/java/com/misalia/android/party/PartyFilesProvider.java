/*
 * Prepares songs for a party by sending cover art and loading song segments, then publishes each
 * finished song on songSubject. addSongToParty launches a task that reads album art bytes for
 * music-library songs and sends them with a PartyScriptRequest. playSongNext enqueues the song on
 * a SongLoader, which exists only after startPlayer has run. A null load result emits the song at
 * once. Any other result goes to a SongUploader, whose completion emits the song on the main
 * thread. Per-song requests and uploaders are kept in maps keyed by song id so cancelSongDownload
 * can stop them, and stopPlayer tears down the loader, subscriptions, tasks and uploaders
 * together.
 */
package com.misalia.android.party;

import android.content.Context;
import android.os.AsyncTask;

import com.misalia.android.common.helpers.CoroutinesJavaBridge;
import com.misalia.android.audio.SongLoader;
import com.misalia.android.music.library.AlbumArtLoader;
import com.misalia.android.service.SongUploader;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import app.party.provider.song.SongHandler;
import app.shared.DisposableBag;
import app.song.upload.PartyScriptRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Party file and song segments provider.
 *
 */
public class PartyFilesProvider implements SongHandler {

    private static final String TAG = "PartyFilesProvider";
    /**
     * Receives each song whose loading finished, either straight from a null load result or after
     * its uploader reports completion.
     */
    private final ValueSubject<Song> songSubject = new ValueSubject<>(false);
    private final Context context;
    /**
     * Pending SongLoader subscriptions keyed by song id; an entry is removed when its result
     * arrives or when that song is cancelled.
     */
    private final HashMap<String, Cancellable> segmentRequests = new HashMap<>();
    /**
     * Uploaders keyed by song id, added in onSegmentsResult and removed by clearUpload when that
     * uploader's cleanup event arrives, or all at once by stopPlayer.
     */
    private final HashMap<String, SongUploader> coverUploads = new HashMap<>();
    private final CancellableComposite coverSubscriptions = new DisposableBag();
    /**
     * Null until startPlayer and again after stopPlayer; requestSegments returns early while it is
     * null, so songs asked for at those times are not loaded.
     */
    private SongLoader segmenter;
    /**
     * Holds only the latest uploader's completion subscription; each new load result cancels the
     * previous one before subscribing again.
     */
    private Cancellable segmentSubscription;
    /**
     * Handles of the cover tasks launched by addSongToParty, all cancelled together in stopPlayer.
     */
    private CancellableComposite pendingTasks = new DisposableBag();

    public PartyFilesProvider(Context context) {
        this.context = context;
    }

    @Override
    public void addSongToParty(Song song, PartyInfo partyInfo) {
        com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US,
                "Requesting Song cover for [id: %s, title: %s]", song.id(), song.title()));
        // The launched task's handle is kept in pendingTasks so stopPlayer can cancel cover work
        // still in flight.
        pendingTasks.add(CoroutinesJavaBridge.launch(() -> queueCoverUpload(song, partyInfo)));
    }

    @Override
    public void playSongNext(Song song, PartyInfo partyInfo) {
        com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US,
                "Requesting Song segments for [id: %s, title: %s]", song.id(), song.title()));
        requestSegments(song);
    }

    @Override
    public void removeSong(Song song) {
        com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US,
                "Cancelling Song cover for [id: %s, title: %s]", song.id(), song.title()));
    }

    @Override
    public void cancelSongDownload(Song song) {
        com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US,
                "Cancelling Song segments for [id: %s, title: %s]", song.id(), song.title()));
        // The entry is removed after cancelling, so a second cancel for the same song finds
        // nothing and does nothing.
        Cancellable subscription = segmentRequests.get(song.id());
        if (subscription != null) {
            subscription.cancel();
            segmentRequests.remove(song.id());
        }
        // The uploader is only cancelled here and stays in coverUploads; clearUpload or stopPlayer
        // removes it.
        SongUploader uploader = coverUploads.get(song.id());
        if (uploader != null) {
            uploader.cancelUpload();
        }
        // The loader is null once stopPlayer has run, so this step is skipped then.
        if (segmenter != null) {
            segmenter.removeSong(song);
        }
    }

    public ValueSubject<Song> getSongSubject() {
        return songSubject;
    }

    /**
     * Synchronized with stopPlayer so a start and a stop cannot interleave; a second call while a
     * loader exists keeps the existing one.
     */
    public synchronized void startPlayer() {
        if (segmenter == null) {
            segmenter = new SongLoader(context);
            // Each start runs the new loader as a Runnable on a thread of its own.
            new Thread(segmenter).start();
        }
    }

    /**
     * Stops the loader first, then drops the completion subscription, the cover subscriptions and
     * launched tasks, and finally cancels every uploader and empties the map.
     */
    public synchronized void stopPlayer() {
        if (segmenter != null) {
            segmenter.cancelCurrent();
            segmenter.stop();
            segmenter = null;
        }
        if (segmentSubscription != null) {
            segmentSubscription.cancel();
            segmentSubscription = null;
        }
        coverSubscriptions.cancel();
        pendingTasks.cancel();
        for (SongUploader uploader : coverUploads.values()) {
            uploader.cancelUpload();
        }
        coverUploads.clear();
    }

    private void onSegmentsResult(final Song song,
                                  Observable.Subscription subscription,
                                  final SongLoader.SongLoadResult result) {

        // Removed first so segmentRequests only ever holds requests still waiting for a result.
        segmentRequests.remove(song.id());
        // A null result leaves nothing to hand to an uploader, so the song is emitted straight
        // away.
        if (result == null) {
            songSubject.onNext(song);
        } else {
            SongUploader uploader = new SongUploader(song, result);
            coverUploads.put(song.id(), uploader);
            if (segmentSubscription != null) {
                segmentSubscription.cancel();
                segmentSubscription = null;
            }
            // single() takes just the first completion, and observeOn moves emitSong onto the main
            // thread before it touches songSubject.
            segmentSubscription = uploader.getUploadCompleted().single().observeOn(
                    MainThreadDispatcher.create()).subscribe(this::emitSong);
            // The cleanup subscription is kept in coverSubscriptions so stopPlayer can cancel it;
            // when it fires, clearUpload drops this song's uploader from the map.
            Cancellable coverSubscription =
                    uploader.getUploadCleanup().single().observeOn(
                            MainThreadDispatcher.create()
                    ).subscribe((observed, uploaded) -> {
                        clearUpload(song, observed, uploaded);
                    });

            coverSubscriptions.add(coverSubscription);
            // The uploader is started on the AsyncTask thread pool only after both subscriptions
            // exist, so its completion and cleanup are already observed when it runs.
            uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void queueCoverUpload(Song song, PartyInfo partyInfo) {
        uploadCover(song, partyInfo);
    }


    private void emitSong(Observable.Subscription subscription, Song song) {
        songSubject.onNext(song);
    }

    private void clearUpload(Song song, Observable.Subscription subscription, Song uploaded) {
        SongUploader uploader = coverUploads.remove(song.id());
    }

    private void requestSegments(Song song) {
        if (segmenter == null || song == null) {
            return;
        }
        // The subscription is stored under the song id so cancelSongDownload can cancel it; asking
        // twice for the same id replaces the stored entry with the second subscription.
        Observable.Subscription subscription = segmenter.enqueue(song)
                .single()
                .subscribe((observed, result) -> onSegmentsResult(song, observed, result));
        segmentRequests.put(song.id(), subscription);
    }

    private void uploadCover(Song song, PartyInfo partyInfo) {
        com.dralanor.scratch.logging.Logger.debug(TAG, "Song cover upload STARTED for song " + song.id());

        // Only music-library songs get cover bytes; for any other service type cover stays null
        // and the upload is skipped below.
        byte[] cover = null;
        if (song.musicServiceType() == MusicService.Type.MUSICLIBRARY) {
            cover = AlbumArtLoader.loadCoverBytesForSong(context.getContentResolver(), song.id());
        }

        if (cover == null) {
            com.dralanor.scratch.logging.Logger.debug(TAG, "Song cover upload ABORTED as there's no cover for song "
                    + song.id());
            return;
        }

        // The cover bytes are streamed from memory to the request, and its outcome only goes to
        // the log; nothing is emitted or retried.
        new PartyScriptRequest(partyInfo, song, new ByteArrayInputStream(cover))
                .getResult()
                .single()
                .subscribe((subscription, observed) -> {
                    if (observed.isPending()) {
                        com.dralanor.scratch.logging.Logger.debug(TAG, "Song cover upload SUCCESSFUL for song " + song.id());
                    } else {
                        com.dralanor.scratch.logging.Logger.debug(TAG, "Song cover uploaded FAILED for song " + song.id());

                    }
                });
    }

}
