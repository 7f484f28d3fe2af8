/*
 * Exposes the Song list the mapper writes under the songs key.
 */
package e.a.d.payload;

import com.misalia.shared.model.Song;

import java.util.List;

public interface RemoveSongsPayload {
    List<Song> getSongs();
}
