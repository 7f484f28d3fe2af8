/*
 * Wraps a Song as a 200 JSON response, serializing it once at construction and keeping the object
 * for callers.
 */
package com.misalia.host.httpresponse;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongMapper;

public class CurrentSongResponse extends RequestJSONResponse {

    private final Song currentSong;

    public CurrentSongResponse(Song currentSong) {
        super(new SongMapper().objectToString(currentSong));
        this.currentSong = currentSong;
    }

    public Song currentSong() {
        return currentSong;
    }

}
