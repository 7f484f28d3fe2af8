/*
 * Base for request handlers: holds the request and a party finder, and subclasses implement
 * execute, delivering their result through the callback. Helpers look up a party by code and scan
 * a list for the first entity whose id equals a given id, returning null when none matches.
 */
package com.misalia.host.operation;

import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.Entity;

import java.util.List;

public abstract class RequestOperation {

    private final Request request;
    private final PartyFinder partyFinder;

    public RequestOperation(Request request, PartyFinder partyFinder) {
        this.request = request;
        this.partyFinder = partyFinder;
    }

    public abstract void execute(ResponseCallback callback);

    public Request request() {
        return this.request;
    }

    protected Party getPartyByCode(String partyCode) {
        return partyFinder.findPartyByCode(partyCode);
    }

    protected Entity getEntityWithId(String id, List<? extends Entity> collection) {
        for (Entity entity : collection) {
            if (entity.id().equals(id)) {
                return entity;
            }
        }
        return null;
    }
}
