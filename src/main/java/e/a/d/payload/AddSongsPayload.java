/*
 * Read access to the Song list carried under the JSON songs key.
 */
package e.a.d.payload;

import com.misalia.shared.model.Song;

import java.util.List;

public interface AddSongsPayload {
    List<Song> getSongs();
}
