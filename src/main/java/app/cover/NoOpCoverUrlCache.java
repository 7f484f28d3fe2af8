/*
 * Pass-through CoverUrlCache that stores nothing and answers both lookups with the song's own
 * cover URL, or null for a null song.
 */
package app.cover;

import com.misalia.shared.model.Song;

import app.social.party.SyncStore;

public class NoOpCoverUrlCache implements CoverUrlCache {

    @Override
    public void setParty(SyncStore party) {
    }

    @Override
    public void putCoverUrl(Song song, String coverUrl) {
    }

    @Override
    public String getCoverUrl(Song song) {
        return song == null ? null : song.coverUrl();
    }

    @Override
    public String getCoverPath(Song song) {
        return song == null ? null : song.coverUrl();
    }

    @Override
    public void clear() {
    }

}
