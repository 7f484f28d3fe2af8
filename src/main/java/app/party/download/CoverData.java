/*
 * Carries the song id by which SongFilesManager matches a received cover to its per-song record.
 */
package app.party.download;

import java.io.InputStream;

public class CoverData {
    private final String songId;

    public CoverData(String songId, InputStream stream) {
        this.songId = songId;
    }

    public String getSongId() {
        return songId;
    }

}
