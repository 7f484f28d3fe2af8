/*
 * Base for request handlers. It holds the request and the party registry, finds parties by code,
 * and reads server time from the shared clock. Subclasses implement handle and send their reply
 * through the given ResponseHandler.
 */
package app.handler;

import app.async.Option;
import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.music.loader.WeakOptional;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.shared.SharedContainerHolder;
import app.timesync.SwitchingClock;

public abstract class Operation {

    /**
     * Filled from the shared container at construction; when it holds no clock, getServerTime
     * returns 0.
     */
    protected WeakOptional<SwitchingClock> timeProvider;

    private final HttpRequest2 request;
    private final SessionRegistry partyRepository;

    public Operation(HttpRequest2 request, SessionRegistry registry) {
        this.request = request;
        partyRepository = registry;
        timeProvider = WeakOptional.of(SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class));
    }

    /**
     * Delegates to the registry, which is null for operations built without one.
     */
    protected Option<PartySession> findParty(String code) {
        return partyRepository.findByCode(code);
    }

    protected long getServerTime() {
        return timeProvider
                .asOptional()
                .map(SwitchingClock::currentTime)
                .orElse(0L);
    }
    public HttpRequest2 getRequest() {
        return request;
    }

    public abstract void handle(ResponseHandler handler);
}
