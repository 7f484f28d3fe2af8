package com.misalia.core.itchoperation;

import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

/**
 * Uploads a song file with its title, album and artist. Replies with PartyScript.
 */
public interface UploadSongHttpService {
    SCRATCHOperation<PartyScript> upload(String partyCode, String songId, String title, String album, String artist, InputStream file);
}
