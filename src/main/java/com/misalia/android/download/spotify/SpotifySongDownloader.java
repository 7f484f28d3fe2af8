// Stand-in for the Spotify song download, which needs Spotify's streaming service and SDK; neither
// can be had here. It keeps the members the app calls: the download runs as an AsyncTask, writes
// nothing to the stream it is given, and ends at once or when cancelled.
package com.misalia.android.download.spotify;

import android.os.AsyncTask;

import com.misalia.shared.model.Song;

import java.io.OutputStream;

public class SpotifySongDownloader extends AsyncTask<Void, Void, Void> {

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
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
