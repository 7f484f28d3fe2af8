/*
 * Converts a local audio file to AAC in a temporary file and returns a SongLoadResult whose input
 * stream reads that temp file. The source path is either looked up in MediaStore from the song id
 * or passed in directly. MediaAacConverter does the conversion, and its callback closes the input
 * descriptor and the output stream, marks the CompletionFlag on success, pushes any error into the
 * ValueSubject and then calls the caller's CompletionCallback. activeTask holds the latest
 * conversion so that cancel() can stop it.
 */
package com.misalia.android.music.library;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.misalia.android.audio.SongLoader.CompletionCallback;
import com.misalia.android.audio.SongLoader.CompletionFlag;
import com.misalia.android.audio.SongLoader.SongLoadResult;
import com.misalia.android.audio.aac.EncoderCallback;
import com.misalia.android.audio.aac.MediaAacConverter;
import com.misalia.android.common.helpers.TempFiles;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SongTranscoder {
    private final Context context;
    /**
     * Replaced by each openAacStream call, so cancel() reaches only the most recent conversion.
     */
    private Cancellable activeTask;

    public SongTranscoder(Context context) {
        this.context = context;
    }

    /**
     * Returns the DATA file path for the song id, or null when the cursor is null or holds no row;
     * the cursor is closed on both paths that open it.
     */
    private String queryFilePath(String resultId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                SongLoader.PROJECTION,
                MediaStore.Audio.Media._ID + " LIKE ? ",
                new String[] {resultId},
                null);

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            String result = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

            cursor.close();
            return result;
        }

        return null;
    }

    /**
     * Does nothing before any conversion has started.
     */
    public void cancel() {
        if (activeTask != null) {
            activeTask.cancel();
        }
    }


    public SongLoadResult openAacStream(final Song forSong, final CompletionCallback callback) {
        // The MediaStore path lookup runs on the caller's thread.
        return openAacStream(forSong, queryFilePath(forSong.id()), callback);
    }

    /**
     * The same for the song's audio file at srcPath (a Spotify song's download).
     */
    public SongLoadResult openAacStream(final Song forSong, final String srcPath, final CompletionCallback callback) {
        // Returns null when the path is null, the file is missing, or setup throws, which is
        // logged.
        if (srcPath != null) {
            File src = new File(srcPath);
            if (src.exists()) {
                try {
                    // The flag is marked only on success, and the subject is created with the
                    // value true and later receives the converter's exception if one occurs.
                    final CompletionFlag flag = new CompletionFlag();
                    final ValueSubject subject = new ValueSubject<>(true);


                    File dest = TempFiles.createTempFile(context, ".aac");
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(dest));
                    // A one-element array lets the anonymous callback reach the task that convert
                    // returns, since the callback is created before that value exists.
                    final Cancellable[] task = new Cancellable[1];
                    try {

                    final AssetFileDescriptor inputDescriptor = context.getContentResolver().openAssetFileDescriptor(
                            Uri.fromFile(src),
                            "r"
                    );

                    activeTask = task[0] = MediaAacConverter.convert(
                            context,
                            inputDescriptor,
                            outputStream,
                            new EncoderCallback() {
                                @Override
                                public void onFinished(boolean success) {
                                    closeStreams(success);
                                }

                                @Override
                                public void onError(Throwable exception) {
                                    // task[0] is still null if the error is reported before
                                    // convert has returned.
                                    if (task[0] != null) {
                                        task[0].cancel();
                                    }
                                    closeStreams(false);
                                    subject.onNext(exception);
                                }

                                // Shared cleanup for success and error: closes both streams,
                                // logging close failures, marks the flag only on success, then
                                // always notifies the callback.
                                private void closeStreams(boolean success) {
                                    if (inputDescriptor != null) {
                                        try {
                                            inputDescriptor.close();
                                        } catch (IOException e) {
                                            Logger.error("LibrarySongLoader", "Unable to close mp3 input stream", e);
                                        }
                                    }
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        Logger.error("LibrarySongLoader", "Unable to close aac output stream", e);
                                    }

                                    if (success) {
                                        flag.markCompleted();
                                    }
                                    // Called on failure too, so callers tell the outcomes apart
                                    // through the CompletionFlag.
                                    callback.onComplete();
                                }
                            }
                    );
                    } catch (Exception e) {
                        // If opening the descriptor or starting the conversion throws, the output
                        // is closed and the partial temp file deleted before rethrowing to the
                        // outer catch, which logs and returns null.
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                        dest.delete();
                        throw e;
                    }

                    // The returned SongLoadResult carries this stream together with the temp file.
                    BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(dest));
                    return new SongLoadResult(
                            forSong,
                            dest,
                            inputStream,
                            flag,
                            subject
                    );
                } catch (Exception e) {
                    Logger.error("LibrarySongLoader", "Unable to load aac input stream", e);
                }
            }
        }
        // Null means no stream was produced.
        return null;
    }
}
