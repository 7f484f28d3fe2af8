package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.parse.ParseObject;
import com.misalia.shared.parse.ParseObjectMapper;
import com.misalia.shared.parse.ParseUpdated;
import com.misalia.shared.parse.ParseUpdatedMapper;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * Create, update, delete and query calls for the published parties, each returning an unstarted HTTP operation.
 */
public interface OnlinePartyService {

    SCRATCHOperation<ParseObject> addParty(final OnlineParty onlineParty);

    /**
     * objectId selects the stored party; it is sent in the path.
     */
    SCRATCHOperation<ParseUpdated> updateCurrentSong(final OnlinePartyCurrentSong currentSong, final String objectId);

    SCRATCHOperation<ParseUpdated> updateLocation(final OnlinePartyLocation location, final String objectId);

    SCRATCHOperation<ParseObject> removeParty(final String objectId);

    /**
     * where is the JSON query passed as the "where" parameter. The response holds a "results" array.
     */
    SCRATCHOperation<OnlineParties> parties(final String where);
}
