/*
 * Contract fulfilled by the lyrics downloader: parsed lyrics for one song-info action, and an
 * event carrying the action list.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.lyrics.Lyrics;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface LyricsProvider {
    public Lyrics getLyrics(PartyScriptSongInfoAction song);
    public SCRATCHObservable<List<PartyScriptSongInfoAction>> onLyricsReady();
}
