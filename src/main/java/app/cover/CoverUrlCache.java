/*
 * Contract for resolving and caching a song's cover image URL, optionally through the current
 * party.
 */
package app.cover;

import com.misalia.shared.model.Song;

import app.social.party.SyncStore;

public interface CoverUrlCache {

     void setParty(SyncStore party);

     void putCoverUrl(Song song, String coverUrl);

     String getCoverUrl(Song song);

     String getCoverPath(Song song);

     void clear();
}
