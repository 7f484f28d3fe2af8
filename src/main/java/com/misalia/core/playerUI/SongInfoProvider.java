/*
 * Supplies the current list of song info actions as it changes, and a cover stream for any one of
 * them.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.InputStream;
import java.util.List;

public interface SongInfoProvider {
    SCRATCHObservable<List<PartyScriptSongInfoAction>> onSongInfosChanged();

    InputStream getCoverStream(PartyScriptSongInfoAction songInfo);
}
