/*
 * Supplies one Operation per route; the router picks the method and calls handle on its result.
 */
package app.request.router;

import app.handler.Operation;
import app.http.HttpRequest2;

public interface Routes {
    Operation getCurrentSongHandler(HttpRequest2 request);

    Operation syncSocialHandler(HttpRequest2 request);

    Operation updatePartyHandler(HttpRequest2 request);

    Operation createPartyHandler(HttpRequest2 request);

    Operation uploadSegmentHandler(HttpRequest2 request);

    Operation getSongHandler(HttpRequest2 request);

    /**
     * The router uses this for both the join and info paths.
     */
    Operation getJoinHandler(HttpRequest2 request);

    Operation getPartyHandler(HttpRequest2 request);

    Operation getTimeHandler(HttpRequest2 request);

    Operation stopPartyHandler(HttpRequest2 request);

    Operation uploadCoverHandler(HttpRequest2 request);
}
