package com.misalia.core.itchoperation;

import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

/**
 * Uploads one segment of a song file, with its index, whether it is the last, and its frame count.
 * Replies with PartyScript.
 */
public interface UploadSongHttpService {
    SCRATCHOperation<PartyScript> upload(String partyCode, String songId, String segmentId, String isLast, String frameCount, InputStream file);
}
