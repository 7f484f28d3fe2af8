/*
 * Builds one request operation per kind of route from an incoming request. The router picks which
 * method to call and then runs the returned operation with its response callback, so each method
 * here only constructs the operation and does not execute it.
 */
package com.misalia.host.router;

import com.misalia.host.model.Request;
import com.misalia.host.operation.RequestOperation;

public interface RequestOperationFactory {
    RequestOperation connectToPartyOperation(Request request);
    RequestOperation createPartyOperation(Request request);
    RequestOperation syncStartOperation(Request request);
    RequestOperation syncStopOperation(Request request);
    RequestOperation currentSongOperation(Request request);
    RequestOperation getTimeOperation(Request request);
    RequestOperation addSongsOperation(Request request);
    RequestOperation skipSongOperation(Request request);
    RequestOperation stopOperation(Request request);
    RequestOperation addSegmentsOperation(Request request);
    RequestOperation addCoverOperation(Request request);
    RequestOperation getSongFileOperation(Request request);
    RequestOperation partyScriptOperation(Request request);
}
