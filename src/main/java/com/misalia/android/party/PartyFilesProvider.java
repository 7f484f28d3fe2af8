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
import com.dralanor.scratch.listeners.c_2;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.listeners.i_2;
import com.dralanor.scratch.listeners.l_2;
import com.dralanor.scratch.dispatch.x;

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
    private final i_2<Song> songSubject = new i_2<>(false);
    private final Context context;
    /**
     * Keyed by song id, so there is one entry per song. A second request for the same id replaces
     * the entry without cancelling the first.
     */
    private final HashMap<String, c_2> segmentRequests = new HashMap<>();
    /**
     * Uploaders stay here until their cleanup callback removes them or stopPlayer clears the map.
     */
    private final HashMap<String, SongUploader> coverUploads = new HashMap<>();
    private final l_2 coverSubscriptions = new DisposableBag();
    private SongLoader segmenter;
    /**
     * Only one upload-completed subscription is kept. A newer segment result cancels the previous
     * one.
     */
    private c_2 segmentSubscription;
    private l_2 pendingTasks = new DisposableBag();

    public PartyFilesProvider(Context context) {
        this.context = context;
    }

    @Override
    public void requestSongCover(Song song, PartyInfo partyInfo) {
        com.dralanor.scratch.c.v.c_2.a(TAG, String.format(Locale.US,
                "Requesting Song cover for [id: %s, title: %s]", song.id(), song.title()));
        // pendingTasks keeps the launched task so that stopPlayer can cancel it.
        pendingTasks.a(CoroutinesJavaBridge.launch(() -> queueCoverUpload(song, partyInfo)));
    }

    @Override
    public void requestSongSegments(Song song, PartyInfo partyInfo) {
        com.dralanor.scratch.c.v.c_2.a(TAG, String.format(Locale.US,
                "Requesting Song segments for [id: %s, title: %s]", song.id(), song.title()));
        requestSegments(song);
    }

    @Override
    public void cancelSongCover(Song song) {
        com.dralanor.scratch.c.v.c_2.a(TAG, String.format(Locale.US,
                "Cancelling Song cover for [id: %s, title: %s]", song.id(), song.title()));
    }

    @Override
    public void cancelSongSegments(Song song) {
        com.dralanor.scratch.c.v.c_2.a(TAG, String.format(Locale.US,
                "Cancelling Song segments for [id: %s, title: %s]", song.id(), song.title()));
        // Cancels the pending request, the song's uploader and its queued load. The uploader stays
        // in coverUploads until cleanup runs.
        c_2 subscription = segmentRequests.get(song.id());
        if (subscription != null) {
            subscription.cancel();
            segmentRequests.remove(song.id());
        }
        SongUploader uploader = coverUploads.get(song.id());
        if (uploader != null) {
            uploader.cancelUpload();
        }
        if (segmenter != null) {
            segmenter.removeSong(song);
        }
    }

    public i_2<Song> getSongSubject() {
        return songSubject;
    }

    /**
     * Calling this repeatedly is harmless. The SongLoader runs on its own thread, and until it
     * exists, requestSegments ignores requests.
     */
    public synchronized void startPlayer() {
        if (segmenter == null) {
            segmenter = new SongLoader(context);
            new Thread(segmenter).start();
        }
    }

    /**
     * Calling this repeatedly is harmless. Afterwards, segment requests are ignored until
     * startPlayer runs again.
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
                                  h_2.l_2 subscription,
                                  final SongLoader.SongLoadResult result) {

        // The request entry is removed first, whether or not loading succeeded.
        segmentRequests.remove(song.id());
        // A null result emits the song directly, with no upload.
        if (result == null) {
            songSubject.w(song);
        } else {
            SongUploader uploader = new SongUploader(song, result);
            coverUploads.put(song.id(), uploader);
            if (segmentSubscription != null) {
                segmentSubscription.cancel();
                segmentSubscription = null;
            }
            // The song is emitted once the uploader reports completion.
            segmentSubscription = uploader.getUploadCompleted().d().f(
                    x.c()).g(this::emitSong);
            c_2 coverSubscription =
                    uploader.getUploadCleanup().d().f(
                            x.c()
                    ).g((observed, uploaded) -> {
                        clearUpload(song, observed, uploaded);
                    });

            coverSubscriptions.a(coverSubscription);
            // The uploader runs on the shared AsyncTask pool, so several uploads can run at once.
            uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void queueCoverUpload(Song song, PartyInfo partyInfo) {
        uploadCover(song, partyInfo);
    }


    private void emitSong(h_2.l_2 subscription, Song song) {
        songSubject.w(song);
    }

    private void clearUpload(Song song, h_2.l_2 subscription, Song uploaded) {
        SongUploader uploader = coverUploads.remove(song.id());
    }

    private void requestSegments(Song song) {
        // With no loader or a null song, the request is dropped and no song is emitted.
        if (segmenter == null || song == null) {
            return;
        }
        h_2.l_2 subscription = segmenter.enqueue(song)
                .d()
                .g((observed, result) -> onSegmentsResult(song, observed, result));
        segmentRequests.put(song.id(), subscription);
    }

    private void uploadCover(Song song, PartyInfo partyInfo) {
        com.dralanor.scratch.c.v.c_2.a(TAG, "Song cover upload STARTED for song " + song.id());

        byte[] cover = null;
        // Cover bytes are looked up only for music-library songs. Any other service ends in the
        // abort below.
        if (song.musicServiceType() == MusicService.Type.MUSICLIBRARY) {
            cover = AlbumArtLoader.loadCoverBytesForSong(context.getContentResolver(), song.id());
        }

        if (cover == null) {
            com.dralanor.scratch.c.v.c_2.a(TAG, "Song cover upload ABORTED as there's no cover for song "
                    + song.id());
            return;
        }

        new PartyScriptRequest(partyInfo, song, new ByteArrayInputStream(cover))
                .getResult()
                .d()
                .g((subscription, observed) -> {
                    // The outcome is only logged. A failed upload is neither retried nor reported.
                    if (observed.f()) {
                        com.dralanor.scratch.c.v.c_2.a(TAG, "Song cover upload SUCCESSFUL for song " + song.id());
                    } else {
                        com.dralanor.scratch.c.v.c_2.a(TAG, "Song cover uploaded FAILED for song " + song.id());

                    }
                });
    }

}
