/*
 * Turns queued song ids into readable AAC streams, one at a time, on whatever thread runs this
 * Runnable. enqueueLoadSong puts a request on a concurrent queue and returns an observable. run
 * polls the queue, finds the song's file path in the media store, starts an asynchronous AAC
 * conversion into a temp file, and publishes a task holding an input stream on that file, or null
 * when the song can't be opened. The volatile processing flag stops a second conversion from
 * starting until the converter reports finish or error. stop and cancel are meant to be called
 * from other threads.
 */
package com.misalia.android.devicestream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.misalia.android.AndroidFileUtil;
import com.misalia.android.converter.AsyncTaskHandler;
import com.misalia.android.converter.MediaAacConverter;
import com.misalia.core.uploader.SongUploader.SongStreamState;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SongLoader implements Runnable {
    private static final String LOG_TAG = "SongLoader";
    private Context context;
    /**
     * Checked at the top of each loop pass; once set, run leaves the loop on the next pass, which
     * comes within about a second while the loop is sleeping.
     */
    private volatile boolean stopped;
    private ConcurrentLinkedQueue<SongLoaderEnqueue> loadingQueue;
    /**
     * True from the moment a request is polled until its conversion ends or its load fails; it is
     * written both by this thread and by the converter callbacks, hence volatile.
     */
    volatile boolean processing;
    /**
     * Handle of the most recently started conversion, used by cancel and by the end of run to halt
     * it; a new conversion replaces it, and it is never reset to null.
     */
    private volatile SCRATCHCancelable converterCancelable;

    public SongLoader(Context context) {
        this.context = context;
        this.stopped = false;
        this.processing = false;
        this.loadingQueue = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void run() {
        for (; ; ) {
            if (!stopped) {
                try {
                    // Waits while a conversion is still running or nothing is queued, so requests
                    // are handled strictly in order and one at a time.
                    if (processing || loadingQueue.isEmpty()) {
                        Thread.sleep(1000);
                        continue;
                    }

                    // Set before polling. It is cleared by the empty-poll or null-stream branch below,
                    // or by the converter's endTask once conversion finishes or fails.
                    processing = true;

                    final SongLoaderEnqueue enqueue = loadingQueue.poll();
                    // poll can still return null if cancel cleared the queue between the isEmpty
                    // check and here.
                    if (enqueue == null) {
                        processing = false;
                        continue;
                    }

                    // Each request gets its own completion state and error observable, shared by
                    // the converter callbacks and the task handed to the subscriber.
                    final SongStreamStateImpl streamState = new SongStreamStateImpl(SongLoader.this);
                    final SCRATCHObservableImpl<Throwable> errorObservable = new SCRATCHObservableImpl<>(true);

                    InputStream is = null;
                    // loadInputStream returns null for an unknown id, a missing file or a
                    // conversion that failed to start; exceptions from the media-store query are
                    // not caught inside it and end up here.
                    try {
                        is = loadInputStream(enqueue.songId, streamState, errorObservable);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Got an exception while loading input stream for song id " + enqueue.songId, e);
                    }

                    // No conversion is running, so processing is released here and subscribers get
                    // null instead of a task.
                    if (is == null) {
                        processing = false;
                        enqueue.observable.notifyEvent(null);
                        continue;
                    }

                    // The stream reads the temp file while the converter may still be writing it;
                    // the stream state turns completed only once the converter ends, and
                    // conversion failures arrive on the error observable.
                    SongLoaderTask loaderTask = new SongLoaderTask(this, enqueue.songId, is, streamState, errorObservable);

                    // processing stays true here; only the converter callbacks clear it, so the
                    // next request waits for this conversion to finish.
                    enqueue.observable.notifyEvent(loaderTask);
                } catch (InterruptedException e) {
                    Log.e(LOG_TAG, "InterruptedException on a thread sleep when queue was empty.", e);
                    return;
                }
            } else {
                break;
            }
        }

        Log.v(LOG_TAG, "SongLoader runnable stopped");

        // Pending requests are dropped without notifying their observables, and any running
        // conversion is cancelled.
        loadingQueue.clear();

        if (converterCancelable != null)
            converterCancelable.cancel();

        processing = false;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Drops every pending request and cancels the current conversion but leaves the loop running;
     * dropped observables get no event, and processing is not reset here.
     */
    public void cancel() {
        Log.d(LOG_TAG, "Cancelling latest SongLoader");

        loadingQueue.clear();
        if (converterCancelable != null)
            converterCancelable.cancel();
    }

    /**
     * Can be called from any thread because the queue is concurrent; the returned observable is
     * notified when run reaches this request, with a task or with null.
     */
    public SCRATCHObservable<SongLoaderTask> enqueueLoadSong(String songId) {
        SCRATCHObservableImpl<SongLoaderTask> observable = new SCRATCHObservableImpl<>(true);

        loadingQueue.add(new SongLoaderEnqueue(this, songId, observable));

        return observable;
    }


    /**
     * Reads the DATA column of the first external audio row whose _ID matches songId; returns null
     * when the cursor is null or has no rows.
     */
    private String getFilePath(String songId) {
        String result = null;

        String[] selectionArgs = new String[]{
                songId
        };

        ContentResolver contentResolver = context.getContentResolver();

        Cursor c = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                SongDeviceStreams.PROJECTION,
                MediaStore.Audio.Media._ID + " LIKE ? ",
                selectionArgs, null);

        if (c != null) {
            if (c.getCount() != 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
            }
            c.close();
        }

        return result;
    }

    /**
     * Starts converting the song to AAC in a new temp file and returns an input stream on that
     * file at once, without waiting for the conversion. The descriptor and the output stream pass
     * to the converter's endTask as soon as convert returns; before that point, the catch block
     * closes whichever of them was opened.
     */
    private InputStream loadInputStream(String songId, final SongStreamStateImpl streamState, final SCRATCHObservableImpl<Throwable> errorObservable) {
        final String filePath = getFilePath(songId);

        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        final AssetFileDescriptor descriptor;
        File aacFile = null;
        BufferedOutputStream openedStream = null;
        AssetFileDescriptor openedDescriptor = null;

        try {
            aacFile = AndroidFileUtil.createTempFile(context, ".aac");

            final BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(aacFile));
            openedStream = stream;
            descriptor = context.getContentResolver().openAssetFileDescriptor(Uri.fromFile(file), "r");
            openedDescriptor = descriptor;
            // The returned handle is stored so that cancel or stop can halt this conversion.
            converterCancelable = MediaAacConverter.convert(context, descriptor, stream, new AsyncTaskHandler() {
                // Runs on both finish and error. It closes both ends, then clears processing so
                // run can take the next request, and marks the stream state complete.
                private void endTask() {
                    if (descriptor != null) {
                        try {
                            descriptor.close();
                        } catch (IOException e1) {
                            Log.e(LOG_TAG, "Unable to close mp3 input stream", e1);
                        }
                    }

                    try {
                        stream.close();
                    } catch (IOException e1) {
                        Log.e(LOG_TAG, "Unable to close aac output stream", e1);
                    }

                    processing = false;
                    streamState.complete();
                }

                @Override
                public void onFinish() {
                    endTask();
                }

                @Override
                public void onError(Throwable throwable) {
                    // Cleanup and completion happen before the error is published, so an error
                    // listener already sees the state as completed.
                    endTask();

                    errorObservable.notifyEvent(throwable);
                }
            });
            // From here the converter's endTask closes both.
            openedStream = null;
            openedDescriptor = null;

            return new BufferedInputStream(new FileInputStream(aacFile));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to load aac input stream", e);
            // Anything thrown before convert returned lands here, and only the resources this
            // method still owns are closed. If opening the FileInputStream fails, both references
            // are already null, so the running conversion keeps them.
            if (openedDescriptor != null) {
                try {
                    openedDescriptor.close();
                } catch (IOException e1) {
                    Log.e(LOG_TAG, "Unable to close mp3 input stream", e1);
                }
            }
            if (openedStream != null) {
                try {
                    openedStream.close();
                } catch (IOException e1) {
                    Log.e(LOG_TAG, "Unable to close aac output stream", e1);
                }
                aacFile.delete();
            }
        }
        return null;
    }

    /**
     * Completion flag for one conversion; it is set only by endTask and read through the task.
     */
    static class SongStreamStateImpl implements SongStreamState {
        private volatile boolean completed;
        final SongLoader loader;

        SongStreamStateImpl(SongLoader loader) {
            this.loader = loader;
            this.completed = false;
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }

        public void complete() {
            this.completed = true;
        }
    }

    /**
     * One queued request: the song id and the observable that run notifies with the result.
     */
    public static class SongLoaderEnqueue {
        final SongLoader loader;
        String songId;
        SCRATCHObservableImpl<SongLoaderTask> observable;

        public SongLoaderEnqueue(SongLoader loader, String songId, SCRATCHObservableImpl observable) {
            this.loader = loader;
            this.songId = songId;
            this.observable = observable;
        }
    }

    /**
     * What subscribers receive: the song id, the stream on the AAC temp file, its completion state
     * and the conversion's error observable.
     */
    public static class SongLoaderTask {
        final SongLoader loader;
        private String songId;
        private InputStream inputStream;
        private SongStreamState songStreamState;
        private SCRATCHObservable<Throwable> errorObservable;

        public SongLoaderTask(SongLoader loader, String songId, InputStream inputStream, SongStreamState songStreamState, SCRATCHObservable errorObservable) {
            this.loader = loader;
            this.songId = songId;
            this.inputStream = inputStream;
            this.songStreamState = songStreamState;
            this.errorObservable = errorObservable;
        }

        public SCRATCHObservable<Throwable> onError() {
            return errorObservable;
        }

        public String getSongId() {
            return songId;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public SongStreamState getSongStreamState() {
            return songStreamState;
        }
    }
}
