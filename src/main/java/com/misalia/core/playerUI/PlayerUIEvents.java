/*
 * Observables through which the player UI receives the cover bytes, current song, playback state,
 * lyrics and song detail updates.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.lyrics.Lyrics;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface PlayerUIEvents {
    SCRATCHObservable<byte[]> cover();

    SCRATCHObservable<Song> currentSong();

    SCRATCHObservable<State> playState();

    SCRATCHObservable<Lyrics> lyrics();

    SCRATCHObservable<CurrentSong> onSongDetailUpdate();

    enum State {PAUSING, RESUMING, SKIPPING, PAUSED, PLAYING}
}
