/*
 * Dispatches each HTTP request to an operation by testing its route and method against an ordered
 * chain of checks and taking the first match. The chosen operation is built through the factory
 * and executed with the caller's callback, and anything unmatched gets a not-found response. It
 * also tells whether a PUT path is a segment or cover upload.
 */
package com.misalia.host.router;

import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;

public class RequestRouter implements Router {
    /**
     * Supplies every operation; the router only decides which factory method to call.
     */
    private final RequestOperationFactory operationFactory;

    public RequestRouter(RequestOperationFactory operationFactory) {
        this.operationFactory = operationFactory;
    }

    /**
     * This method is responsible for routing a request to the correct operation
     *
     * @param request  The request to route
     * @param callback The callback to call once the operation making that request is complete
     */
    @Override
    public void routeRequest(Request request, ResponseCallback callback) {
        // Convert request into an operation and execute it
        if (request.route().matches("\\/parties\\/\\d+\\/join") && request.method() == SCRATCHHttpMethod.GET) {
            // matches() must cover the whole route, so '/parties/12/join' qualifies but
            // '/parties/12/join/x' does not.
            operationFactory.connectToPartyOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/songs\\/[^\\/]+\\/segments\\/[^\\/]+") && request.method() == SCRATCHHttpMethod.PUT) {
            operationFactory.addSegmentsOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/songs\\/[^\\/]+\\/cover") && request.method() == SCRATCHHttpMethod.PUT) {
            operationFactory.addCoverOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/songs\\/[^\\/]+\\/[^\\/]+[\\.]?.{1,}") && request.method() == SCRATCHHttpMethod.GET) {
            // A GET lands here when at least two characters follow the slash after the song id,
            // and .{1,} may also span further slashes. '/parties/7/songs/abc/seg1.mp3' matches,
            // while '/parties/7/songs/current' has no second slash and goes on to the current-song
            // check.
            operationFactory.getSongFileOperation(request).execute(callback);
        } else if(request.route().matches("\\/parties\\/\\d+\\/sync\\/start")) {
            // Sync start and stop are matched on the route alone, so any HTTP method reaches them.
            operationFactory.syncStartOperation(request).execute(callback);
        }  else if(request.route().matches("\\/parties\\/\\d+\\/sync\\/stop")) {
            operationFactory.syncStopOperation(request).execute(callback);
        }else if (request.route().equals("/parties") && request.method() == SCRATCHHttpMethod.POST) {
            operationFactory.createPartyOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/songs/current") && request.method() == SCRATCHHttpMethod.GET) {
            operationFactory.currentSongOperation(request).execute(callback);
        } else if (request.route().startsWith("/parties/") && request.method() == SCRATCHHttpMethod.GET) {
            // Catches every other GET under '/parties/', so it must stay after the join, song-file
            // and current-song checks or it would take their requests first.
            operationFactory.partyScriptOperation(request).execute(callback);
        } else if (request.route().startsWith("/time") && request.method() == SCRATCHHttpMethod.GET) {
            // startsWith lets both '/time' and longer routes such as '/time/now' reach the time
            // operation.
            operationFactory.getTimeOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/songs") && request.method() == SCRATCHHttpMethod.POST) {
            operationFactory.addSongsOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/skip_song") && request.method() == SCRATCHHttpMethod.POST) {
            operationFactory.skipSongOperation(request).execute(callback);
        } else if (request.route().matches("\\/parties\\/\\d+\\/stop") && request.method() == SCRATCHHttpMethod.PUT) {
            operationFactory.stopOperation(request).execute(callback);
        } else {
            // Reached by any route and method pair that no branch accepts, e.g. DELETE on
            // '/parties'.
            callback.callback(new NotFoundResponse("Not Found"));
        }
    }


    @Override
    public boolean isFileUploadRequest(String partialResourcePath, SCRATCHHttpMethod method) {
        // Both conditions must hold, so a GET on an upload path returns false.
        return method == SCRATCHHttpMethod.PUT && isUploadableResourcePath(partialResourcePath);
    }


    /**
     * Ids here must be word characters only (letters, digits, underscore), so
     * '/parties/3/songs/abc/segments/s_1' qualifies but a song id like 'a-b' does not.
     */
    private boolean isUploadableResourcePath(String partialResourcePath) {
        return partialResourcePath.matches("\\/parties\\/\\d+\\/songs\\/\\w+\\/segments\\/\\w+")
                || partialResourcePath.matches("\\/parties\\/\\d+\\/songs\\/\\w+\\/cover");
    }
}
