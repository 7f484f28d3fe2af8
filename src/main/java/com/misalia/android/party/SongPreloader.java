/*
 * Starts downloading the current song ahead of time when it is a Spotify song, sending the bytes
 * to NullStream. switchSong cancels any earlier download and starts a new one only when the song
 * id changes. stop cancels the download and forgets the current song. Both are synchronized so a
 * switch and a stop cannot interleave.
 */
package com.misalia.android.party;

import android.os.AsyncTask;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.download.spotify.SpotifySongDownloader;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import java.io.OutputStream;

public class SongPreloader {

    AndroidAuthManager host;
    private SpotifySongDownloader task;
    private Song currentSong;

    /** Discards everything written to it. */
    private class NullStream extends OutputStream {
        @Override
        public void write(int oneByte) { }
    }

    SongPreloader() {
        AmpApplication.getAppComponent().inject(this);
    }

    private void cancelTask() {
        if (task != null) {
            task.cancelDownload();
            task = null;
        }
        // Clearing currentSong makes the next switchSong start fresh, even for the same song.
        currentSong = null;
    }

    private void startTask(Song song) {
        // Other service types still become currentSong but start no task, so switching to the same
        // id again does nothing.
        if (song.musicServiceType() == MusicService.Type.SPOTIFY) {
            task = new SpotifySongDownloader(song, new NullStream(), null, null);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    synchronized void stop() {
        cancelTask();
    }

    synchronized void switchSong(Song song) {
        // Example: calling switchSong twice with the same id leaves the first download running and
        // the second call does nothing.
        if (currentSong == null || !song.id().equals(currentSong.id())) {
            cancelTask();
            currentSong = song;
            startTask(currentSong);
        }
    }
}
