/*
 * Sends each HTTP request to a handler from Routes by testing its path and method against a fixed
 * chain of patterns. The first match wins, and unmatched requests get a not-found response. Any
 * exception from matching, handler lookup or handling is logged and answered with a server error.
 */
package app.request.router;

import com.dralanor.scratch.http.HttpMethod;
import com.dralanor.scratch.logging.Logger;

import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.response.error.NotFoundResponse;
import app.response.error.ServerErrorResponse;

public class RequestRouter {

    private final Routes handlers;

    public RequestRouter(final Routes handlers) {
        this.handlers = handlers;
    }

    public void route(final HttpRequest2 request, final ResponseHandler responseHandler) {
        try {
            if (request.getPath().matches("\\/parties\\/\\d+\\/join") && request.getMethod() == HttpMethod.GET) {
                handlers.getJoinHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/songs\\/[^\\/]+\\/segments\\/[^\\/]+") && request.getMethod() == HttpMethod.PUT) {
                handlers.uploadSegmentHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/songs\\/[^\\/]+\\/cover") && request.getMethod() == HttpMethod.PUT) {
                handlers.uploadCoverHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/songs\\/[^\\/]+\\/[^\\/]+[\\.]?.{1,}") && request.getMethod() == HttpMethod.GET) {
                handlers.getSongHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/social\\/sync")) {
                handlers.syncSocialHandler(request).handle(responseHandler);
            } else if (request.getPath().equals("/parties") && request.getMethod() == HttpMethod.POST) {
                handlers.createPartyHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("/parties\\/\\d+") && request.getMethod() == HttpMethod.PUT) {
                handlers.updatePartyHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/songs/current") && request.getMethod() == HttpMethod.GET) {
                handlers.getCurrentSongHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/info") && request.getMethod() == HttpMethod.GET) {
                handlers.getJoinHandler(request).handle(responseHandler);
            } else if (request.getPath().startsWith("/parties/") && request.getMethod() == HttpMethod.GET) {
                handlers.getPartyHandler(request).handle(responseHandler);
            } else if (request.getPath().startsWith("/time") && request.getMethod() == HttpMethod.GET) {
                handlers.getTimeHandler(request).handle(responseHandler);
            } else if (request.getPath().matches("\\/parties\\/\\d+\\/stop") && request.getMethod() == HttpMethod.PUT) {
                handlers.stopPartyHandler(request).handle(responseHandler);
            } else {
                responseHandler.respond(new NotFoundResponse("Not Found"));
            }
        } catch (Exception e) {
            Logger.error("RequestRouter", "Caught an exception in the request router", e);
            responseHandler.respond(new ServerErrorResponse("Server error"));
        }

    }
}
