/*
 * Registers the party described in the request body on this server as a surrogate, or returns the
 * one already known. If the registry already has the code, the existing session's info is
 * returned, so repeating the call creates no second session. Otherwise a new social party session
 * is wired to a SurrogatePartySession and a SurrogateParty, then registered, started and returned.
 */
package app.handler;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;
import com.dralanor.scratch.logging.Logger;

import app.async.Option;
import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.manager.SurrogateParty;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.party.session.SurrogatePartySession;
import app.response.PartyInfoResponse;

public class PutPartyOperation extends Operation {

    private final SessionRegistry partyRepository;

    public PutPartyOperation(HttpRequest2 request, SessionRegistry partyRepository) {
        super(request, partyRepository);
        this.partyRepository = partyRepository;
    }

    @Override
    public void handle(final ResponseHandler handler) {
        final PartyInfo info = PartyInfoMapper.toObject(getRequest().getSession());

        partyRepository.findByCode(info.code()).match(new Option.Callbacks<PartySession>() {
            @Override
            public void onSome(PartySession ps) {
                handler.respond(new PartyInfoResponse(ps.getInfo()));
            }

            @Override
            public void onNone() {
                Logger.info("PutPartyOperation", "Creating party (code=" + info.code() + ") " +
                        " on which will be acting as surrogate");

                // The caller's device id, "" when the header is absent, stored on the surrogate
                // session.
                String id = getRequest().getHeader("x-deviceuuid");
                app.social.party.PartySession partySession = new app.social.party.PartySession();

                // Creates a SurrogatePartySession
                SurrogatePartySession surrogate =
                        new SurrogatePartySession(partySession, info, id);
                SurrogateParty surrogateParty =
                        new SurrogateParty(partySession, surrogate);
                // Links the player to the surrogate party before the session is registered and
                // started.
                partySession.setCurrentParty(surrogateParty);

                partyRepository.observe(surrogate);

                surrogateParty.start();

                handler.respond(new PartyInfoResponse(surrogate.getInfo()));
            }
        });
    }
}
