/*
 * Declares two asynchronous operations: fetching music results from a given URL, and adding songs
 * to a party by code, yielding a PartyScript.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.payload.AddSongsPayload;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface AddSongHttpService {
    SCRATCHOperation<MusicResults> fetchResults(String url);

    SCRATCHOperation<PartyScript> addSongs(String code, AddSongsPayload musicItem);
}
