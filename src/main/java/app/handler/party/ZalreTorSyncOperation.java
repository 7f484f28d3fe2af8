/*
 * Serves sync requests for a party whose current player state is a ReactionStreamSource, under two
 * concurrency limits. handleParty takes a server-wide slot from the ActiveCounter and a party
 * reference via retain. It then drops the request, rejects it with a 500, or parses the request
 * session and passes it with the caller's role to the source's SyncRequestHandler. The result
 * arrives in a callback and becomes a JSON reply or a 400. Every reply goes through respond, which
 * releases the slot and the reference after sending.
 */
package app.handler.party;

import com.misalia.shared.model.PartyRole;
import com.dralanor.scratch.logging.Logger;

import app.async.Try;
import app.http.HttpRequest2;
import app.http.HttpResponse2;
import app.http.ResponseHandler;
import app.host.ActiveCounter;
import app.party.manager.ReactionStreamSource;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.LazyJsonResponse;
import app.response.error.ServerErrorResponse;
import app.metrics.MetricsService;
import app.party.sync.SyncRequestHandler;
import app.social.party.SyncStore;
import app.zalretor.sync.ZalreTorSyncRequest;
import app.zalretor.sync.ZalreTorSyncRequestSerializer;
import app.zalretor.sync.ZalreTorSyncResponse;
import e.a.d.g0.serializer.Serializer;

public class ZalreTorSyncOperation extends PartyOperation {

    /**
     * Turns a sync response into the JSON object that LazyJsonResponse renders on first read.
     */
    private final Serializer<ZalreTorSyncResponse> serializer;
    private final ActiveCounter limiter;
    private final MetricsService metrics;

    private static String TAG = "ZalreTorSyncOperation";

    public ZalreTorSyncOperation(HttpRequest2 request, SessionRegistry partyRepository, Serializer<ZalreTorSyncResponse> serializer, ActiveCounter limiter, MetricsService metrics) {
        super(request, partyRepository);
        this.serializer = serializer;
        this.limiter = limiter;
        this.metrics = metrics;
    }

    /**
     * A success sends the serialized response; a failure sends a 400 carrying the exception
     * message.
     */
    private void dispatchSync(ResponseHandler handler, PartySession party, Try result) {
        result.onSuccess((Try.Consumer<ZalreTorSyncResponse>) response -> onSyncSuccess(handler, party, response));
        result.onFailure((Try.Consumer<Exception>) exception -> onSyncFailure(handler, party, exception));
    }

    private void onSyncSuccess(ResponseHandler handler, PartySession party, ZalreTorSyncResponse response) {
        respond(handler, new LazyJsonResponse(serializer.serialize(response)), party);
    }

    private void onSyncFailure(ResponseHandler handler, PartySession party, Exception exception) {
        respond(handler, new HttpResponse2(400, exception.getMessage()), party);
    }

    /**
     * The id from acquire is checked against the max limit, and the count from retain against the
     * min limit. With max 10 and min 3, id 11 is dropped, id 5 with count 4 is dropped, and id 5
     * with count 3 passes.
     */
    private boolean isOverLimit(int id, int count) {
        return id > limiter.getMaxLimit() || count > limiter.getMinLimit();
    }

    /**
     * The caller is the host when its x-deviceuuid header equals the party key; getHeader returns
     * "" for a missing header.
     */
    private boolean isHost(PartySession party) {
        String id = getRequest().getHeader("x-deviceuuid");
        return id != null && id.equals(party.getKey());
    }

    // Every request ends here, which releases the counters taken in handleParty
    private void respond(ResponseHandler handler, HttpResponse2 response, PartySession party) {
        try {
            handler.respond(response);
        } finally {
            party.release();
            limiter.release();
        }
    }

    /**
     * Logs the message and the exception, which may be null, but sends the client the same generic
     * 500 body in every case.
     */
    private void respondError(ResponseHandler handler, String message, Exception exception, PartySession party) {
        Logger.error(TAG, message, exception);
        respond(handler, new ServerErrorResponse("Error processing social sync request"), party);
    }

    @Override
    protected void handleParty(PartySession party, ResponseHandler handler) {
        // Both are taken before any check, so every path below, drops and errors included, must
        // end in respond to give them back.
        int id = limiter.acquire();
        int count = party.retain();

        try {
            boolean isHost = isHost(party);

            // Requests from the host are never dropped
            if(!isHost && isOverLimit(id, count)) {
                Logger.debug(TAG, String.format("Dropping request due to too many concurrent requests on party %s. [Host: %s, Party: %s]",
                        party.getInfo().code(), id, count));
                metrics.increment("server.sync.dropped.request");
                // A dropped request gets status 542, and each drop increments the dropped-request
                // metric.
                respond(handler, new HttpResponse2(542, "Too many concurrent requests on this social sync host"), party);
                return;
            }

            Logger.debug(TAG, "Got a social party sync request for client for party " + party.getInfo().code());

            app.social.party.PartySession partySession = party.getPlayer();
            if(partySession == null) {
                respondError(handler, "Got a social party sync request, but a social party instance isn't set on party", null, party);
                return;
            }

            SyncStore sync = partySession.getCurrentParty();
            // Only a ReactionStreamSource provides the SyncRequestHandler used below.
            if(sync == null || !(sync instanceof ReactionStreamSource)) {
                respondError(handler, "Got a social party sync request, but a social party environment wasn't host", null, party);
                return;
            }

            SyncRequestHandler requestHandler = ((ReactionStreamSource) sync).handler();
            ZalreTorSyncRequest request = ZalreTorSyncRequestSerializer.fromMap(getRequest().getSession());

            if (request == null) {
                respondError(handler, "Got a social sync requests, but couldn't parse requests object", null, party);
                return;
            }

            // Returns before the sync finishes; the counters are released later in the callback,
            // through dispatchSync and respond.
            requestHandler.handleSyncRequest(request, isHost ? PartyRole.HOST : PartyRole.GUEST, result -> dispatchSync(handler, party, result));
        } catch (Exception exception) {
            Logger.error(TAG, "Error occured during sync operation", exception);

            respondError(handler, "Error handling social sync requests", exception, party);
        }
    }

}
