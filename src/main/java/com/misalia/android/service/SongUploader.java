/*
 * Uploads a loaded song's stream to the current party, one segment at a time, on an AsyncTask
 * worker thread. If there is no party, it signals completion without uploading. Each segment
 * result that is neither finished nor failed starts the next segment. Finishing or failing cancels
 * the result subscription, deletes the local file and emits uploadCleanup. A load error also
 * cancels the uploader and emits uploadCompleted. cancelUpload() and the uploader setup both lock
 * the instance, so the uploader is either cancelled after it is created or never created.
 */
package com.misalia.android.service;

import android.os.AsyncTask;

import com.misalia.android.AmpApplication;
import com.misalia.android.party.PlayerService;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import javax.inject.Inject;

import app.async.Option;
import app.song.upload.UploadSegmentResult;

import java.io.File;

public class SongUploader extends AsyncTask<Void, Void, Void> {
    @Inject
    PlayerService session;

    private final com.misalia.android.audio.SongLoader.SongLoadResult loadResult;

    private final Song song;
    private app.song.upload.SongUploader uploader;

    private Cancellable subscription;
    /**
     * Observers learn of completion through getUploadCompleted(), and of file cleanup through
     * getUploadCleanup().
     */
    private ValueSubject<Song> uploadCompleted = new ValueSubject<>(true);
    private ValueSubject<Song> uploadCleanup = new ValueSubject<>(true);

    public SongUploader(Song song, com.misalia.android.audio.SongLoader.SongLoadResult loadResult) {
        // session must be injected here, before execute() lets doInBackground read it.
        AmpApplication.getAppComponent().inject(this);
        this.song = song;
        this.loadResult = loadResult;
    }

    private void deleteFile(File file) {
        if(file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Nothing stops this from running more than once, for example cancelUpload after a finished
     * upload. Each run emits uploadCleanup again.
     */
    private void cleanup() {
        if (subscription != null) {
            subscription.cancel();
        }
        deleteFile(loadResult.getFile());
        uploadCleanup.onNext(song);
    }

    /**
     * Cleans up and deletes the file even when doInBackground has not yet created the uploader;
     * doInBackground then creates none.
     */
    public synchronized void cancelUpload() {
        // Sets the AsyncTask cancelled flag that doInBackground checks under the same lock.
        cancel(true);
        if (uploader != null) {
            uploader.cancel();
        }
        cleanup();
        Logger.debug(
                "AndroidSongUploader",
                "Song upload CANCELLED for song " + song.id());
    }

    @Override
    protected Void doInBackground(Void... params) {
        session.observeCurrentParty().match(new Option.Callbacks<PartyInfo>() {
            @Override
            public void onSome(PartyInfo party) {
                synchronized (SongUploader.this) {
                    // Checked under the lock so that a cancelUpload() racing with this setup
                    // either comes first and prevents the uploader, or comes after and cancels it.
                    if (isCancelled()) {
                        return;
                    }
                    Logger.debug("AndroidSongUploader",
                            "Song content upload STARTED for song " + song.id());
                    uploader = new app.song.upload.SongUploader(
                            party,
                            song,
                            loadResult.getStream(),
                            loadResult.getCompletion(),
                            10
                    );
                    // Kept in subscription so that cleanup() stops further segment results.
                    subscription = uploader.getResults().subscribe((s, result) ->
                            onSegmentResult(s, result)
                    );
                }
                // This error subscription is not stored in subscription, so cleanup() does not
                // cancel it.
                loadResult.getError().subscribe((s2, throwable) ->
                        onUploadError(s2, throwable));
                // Sends the first segment. Later segments are requested from onSegmentResult.
                uploader.tryUploadNext();
            }

            @Override
            public void onNone() {
                // With no current party, completion is reported at once. The file is not deleted
                // and no cleanup is emitted.
                uploadCompleted.onNext(song);
            }

            private void onSegmentResult(Observable.Subscription s, UploadSegmentResult result) {
                // For example, a result that is neither finished nor failed asks for the next
                // segment, and the checks below do nothing.
                if (!result.isFinished() && !result.isFailed()) {
                    Logger.debug(
                            "AndroidSongUploader",
                            "Song upload NEXT for song " + song.id());
                    uploader.tryUploadNext();
                }
                if(result.isFailed()) {
                    Logger.debug(
                            "AndroidSongUploader",
                            "Song content upload FAILED for song " + song.id());
                    cleanup();
                } else if (result.isFinished()) {
                    Logger.debug(
                            "AndroidSongUploader",
                            "Song content upload SUCCESSFUL for song " + song.id());
                    cleanup();
                }
            }

            private void onUploadError(Observable.Subscription s, Throwable throwable) {
                Logger.debug(
                        "AndroidSongUploader",
                        "Song content upload ERRORED for song " + song.id());
                uploader.cancel();
                cleanup();
                uploadCompleted.onNext(song);
            }
        });
        // The upload runs through callbacks, so the task has no value to return.
        return null;
    }

    public Observable<Song> getUploadCompleted() {
        return uploadCompleted;
    }

    public Observable<Song> getUploadCleanup() {
        return uploadCleanup;
    }
}
