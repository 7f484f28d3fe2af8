/*
 * Base for providers that store a song's files. It remembers the one song currently requested and
 * saves incoming files only when their song id matches it. Each accepted file is written to disk
 * asynchronously. If an online upload is wanted, the file is reloaded from disk once saved and
 * uploaded to online storage under the given key.
 */
package com.misalia.host.publishing;

import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.storage.SaveCallback;
import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.io.InputStream;

public abstract class SongFileProvider implements SongFileManager.FilesProvider, SCRATCHCancelable {
    final AmpDiskStorage diskStorage;
    final AmpOnlineStorage onlineStorage;

    private final Queue queue;
    /**
     * Acts as the gate for saveSongFile; while it is null, every incoming file is ignored.
     */
    private Song currentUploadedSong;

    public SongFileProvider(AmpDiskStorage diskStorage, AmpOnlineStorage onlineStorage, Queue queue) {
        this.diskStorage = diskStorage;
        this.onlineStorage = onlineStorage;
        this.queue = queue;
    }

    public abstract boolean isSongSupported(Song song);

    @Override
    public void requestSongFiles(Song song) {
        currentUploadedSong = song;
    }

    @Override
    public void cancelSongFilesRequest(Song song) {
        currentUploadedSong = null;
    }

    /**
     * Hook for subclasses; the default uploads every file that is saved with an online key.
     */
    protected boolean shouldUploadFileOnline() {
        return true;
    }

    Song saveSongFile(String songId, InputStream inputStream, String storageId, String onlineStorageKey, boolean continueUpload) {
        return saveSongFile(songId, inputStream, storageId, onlineStorageKey, continueUpload, shouldUploadFileOnline());
    }

    Song saveSongFile(String songId, InputStream inputStream, String storageId, boolean continueUpload) {
        // This overload never uploads online and passes no online key.
        return saveSongFile(songId, inputStream, storageId, null, continueUpload, false);
    }

    private Song saveSongFile(final String songId,
                              InputStream inputStream,
                              final String storageId,
                              final String onlineStorageKey,
                              final boolean continueUpload,
                              final boolean shouldUploadOnline) {

        Song song = null;
        // Files for any other song id, or files arriving when no song is requested, are dropped
        // and null is returned.
        if (currentUploadedSong != null && currentUploadedSong.id().equals(songId)) {
            song = currentUploadedSong;

            diskStorage.save(inputStream, storageId, new SaveCallback() {
                @Override
                public void completed(String fileId) {
                    // Runs only after the disk save completes, and uploads the stored file by the
                    // id the storage returned rather than the original stream.
                    if (shouldUploadOnline) {
                        InputStream streamToUpload = diskStorage.load(fileId);
                        onlineStorage.saveInputStream(streamToUpload, onlineStorageKey);
                    }
                }
            });

            // Cleared as soon as the save is started, without waiting for it to complete.
            if (!continueUpload) {
                currentUploadedSong = null;
            }
        }
        return song;
    }

    public Queue queue() {
        return queue;
    }

    @Override
    public void cancel() {
    }
}
