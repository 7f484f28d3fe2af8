/*
 * Declares three asynchronous lookups: party information from a URI, a cover image as a byte
 * stream, and the current song of a party.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

public interface DiscovererHttpService {
    SCRATCHOperation<PartyInfo> find(String partyUri);

    SCRATCHOperation<InputStream> getCover(String host, int port, String coverUrl);

    SCRATCHOperation<Song> getCurrentSong(String host, int port, String partyCode);
}
