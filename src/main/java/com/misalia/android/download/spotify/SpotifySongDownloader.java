// Stand-in for the Spotify song download, which needs Spotify's streaming service and SDK; neither
// can be had here. It keeps the members the app calls: the download runs as an AsyncTask, writes
// the song's audio, as the music service serves it at the song's external URL, to the stream it is
// given, and ends when the song is written (its result true) or fails or is cancelled (false).
package com.misalia.android.download.spotify;

import android.os.AsyncTask;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SpotifySongDownloader extends AsyncTask<Void, Void, Boolean> {

    private final Song song;

    private final OutputStream output;

    public SpotifySongDownloader(Song song, OutputStream output, Object progressListener, Object completionListener) {
        this.song = song;
        this.output = output;
    }

    public void cancelDownload() {
        cancel(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (InputStream audio = new URL(song.externalUrl()).openStream()) {
            byte[] buffer = new byte[8192];
            for (int read; !isCancelled() && (read = audio.read(buffer)) > 0; ) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return !isCancelled();
        } catch (IOException e) {
            Logger.error("SpotifySongDownloader", "Unable to download song " + song.id(), e);
            return false;
        }
    }
}
