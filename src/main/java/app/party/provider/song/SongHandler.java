/*
 * Receives the song lifecycle actions that the library and Spotify providers forward to it.
 */
package app.party.provider.song;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;

public interface SongHandler {
    void addSongToParty(Song song, PartyInfo partyInfo);
    void playSongNext(Song song, PartyInfo partyInfo);
    void removeSong(Song song);
    void cancelSongDownload(Song song);
}
