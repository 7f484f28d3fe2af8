package com.misalia.android.audio;

import android.content.Context;

import com.misalia.android.download.spotify.SpotifySongLoader;
import com.misalia.android.music.library.SongTranscoder;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import app.song.upload.SongUploader;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Single background worker that turns queued library songs into AAC streams through
 * SongTranscoder, and Spotify songs through SpotifySongLoader, one conversion at a time. A new
 * entry is taken only after the running conversion has completed.
 */
public class SongLoader implements Runnable {
    private static final String LOG_TAG = "SongLoader";
    private final SongTranscoder transcoder;
    private final SpotifySongLoader spotifyLoader;
    private final ConcurrentLinkedQueue<Entry> loadingQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean stopped;
    private volatile boolean processing;

    public SongLoader(Context context) {
        this.transcoder = new SongTranscoder(context);
        this.spotifyLoader = new SpotifySongLoader(context, transcoder);
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                if (processing || loadingQueue.isEmpty()) {
                    Thread.sleep(1000);
                    continue;
                }
                Entry entry = loadingQueue.poll();
                if (entry == null) {
                    continue;
                }
                processing = true;

                SongLoadResult result = null;
                try {
                    result = entry.song.musicServiceType() == MusicService.Type.SPOTIFY
                            ? spotifyLoader.openAacStream(entry.song, () -> processing = false)
                            : transcoder.openAacStream(entry.song, () -> processing = false);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Unable to load song " + entry.song.id(), e);
                }
                // No result: no media row, a missing file, a failed download, or a conversion that
                // could not start. The caller receives null and the loop is freed for the next entry.
                if (result == null) {
                    processing = false;
                }
                entry.subject.onNext(result);
            } catch (InterruptedException e) {
                Logger.error(LOG_TAG, "Interrupted while waiting for the queue", e);
                return;
            }
        }
        Logger.debug(LOG_TAG, "SongLoader runnable stopped");
        // Entries still pending on stop are dropped, and their observables never receive an event.
        loadingQueue.clear();
        transcoder.cancel();
        processing = false;
    }

    /**
     * The returned observable receives one event for this song: its load result, or null if the
     * song could not be opened.
     */
    public Observable<SongLoadResult> enqueue(Song song) {
        ValueSubject<SongLoadResult> subject = new ValueSubject<>(true);
        loadingQueue.add(new Entry(song, subject));
        return subject;
    }

    /**
     * Drops the song's pending entries; a conversion already running goes on.
     */
    public void removeSong(Song song) {
        Iterator<Entry> iterator = loadingQueue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().song.id().equals(song.id())) {
                iterator.remove();
            }
        }
    }

    /**
     * Aborts the running conversion. The worker loop keeps running.
     */
    public void cancelCurrent() {
        transcoder.cancel();
    }

    public void stop() {
        stopped = true;
    }

    private static class Entry {
        final Song song;
        final ValueSubject<SongLoadResult> subject;

        Entry(Song song, ValueSubject<SongLoadResult> subject) {
            this.song = song;
            this.subject = subject;
        }
    }

    /**
     * Called once a conversion has ended, whether it succeeded or failed.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Marked once the whole song has been written; readers reaching the end of the stream before
     * that wait for more data.
     */
    public static class CompletionFlag implements SongUploader.SegmentSource {
        private volatile boolean completed;

        public void markCompleted() {
            completed = true;
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }
    }

    /**
     * A song being converted: the temporary file, a stream over it while it is written, the flag
     * that says writing has ended, and the conversion's error.
     */
    public static class SongLoadResult {
        private final Song song;
        private final File file;
        private final InputStream stream;
        private final CompletionFlag completion;
        private final ValueSubject<Throwable> error;

        public SongLoadResult(Song song, File file, InputStream stream, CompletionFlag completion,
                              ValueSubject<Throwable> error) {
            this.song = song;
            this.file = file;
            this.stream = stream;
            this.completion = completion;
            this.error = error;
        }

        public File getFile() {
            return file;
        }

        public InputStream getStream() {
            return stream;
        }

        public CompletionFlag getCompletion() {
            return completion;
        }

        public ValueSubject<Throwable> getError() {
            return error;
        }
    }
}
