package app.party.session;

import app.async.Option;

/**
 * A registry to observe and associate sessions.
 */
public interface SessionRegistry {

    /**
     * Registers the session and, unlike observe, attaches an upload source to it.
     */
    void attach(PartySession partySession);

    Option<PartySession> findByCode(String code);

    /**
     * Tracks a session without attaching an upload source to it.
     */
    void observe(PartySession partySession);
}
