/*
 * A 200 reply whose body is the song serialized by SongMapper when built.
 */
package app.response;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongMapper;

public class SongResponse extends TextResponse {

    private final Song song;

    public SongResponse(Song song) {
        super(new SongMapper().objectToString(song));
        this.song = song;
    }
}
