/*
 * Value type built from a song id and a song audio stream.
 */
package app.party.download;

import java.io.InputStream;

public class SongDownload {

    public SongDownload(String songId, InputStream stream) {
    }
}
