package com.misalia.shared.payload;

import com.dralanor.scratch.model.SCRATCHModel;
import com.misalia.shared.model.Song;
import java.util.List;

/**
 * Songs a client asks the party host to take out of the queue, sent under the "songs" key.
 */
@SCRATCHModel
public interface RemoveSongsPayload {

    public abstract List<Song> songs();

}
