package app.party.action;

import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.EmptyJsonResponse;

import com.dralanor.scratch.logging.Logger;

public class StopPartyOperation extends BasePartyOperation {
    public StopPartyOperation(HttpRequest2 request, SessionRegistry registry) {
        super(request, registry);
    }

    @Override
    protected void handleParty(PartySession session, ResponseHandler handler) {
        Logger.info("StopOperation", "Stopping party " + session.getInfo().code());
        // An active session marks the player's metadata ended before cancelling itself;
        // a surrogate only resets its stop signal.
        session.stop();
        handler.respond(new EmptyJsonResponse());
    }
}
