/*
 * Common base for the party request handlers; it passes the request and session registry straight
 * to PartyOperation.
 */
package app.party.action;

import app.handler.party.PartyOperation;
import app.http.HttpRequest2;
import app.party.session.SessionRegistry;

public abstract class BasePartyOperation extends PartyOperation {
    public BasePartyOperation(HttpRequest2 request, SessionRegistry registry) {
        super(request, registry);
    }
}
