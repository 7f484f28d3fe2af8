/*
 * Model type holding a single Song under currentSong.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface OnlinePartyCurrentSong {

    public abstract Song currentSong();
	
}
