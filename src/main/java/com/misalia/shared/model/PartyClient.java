/*
 * Tracks a party client by device id, along with the sync links between clients. A client may
 * follow one sponsor, and a sponsor keeps the list of clients that follow it. setSyncSponsor keeps
 * both sides in step by leaving the old sponsor's list before joining the new one. Each list
 * change is published through onSyncingClients.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

public class PartyClient extends Entity {
    /**
     * Null means no sponsor.
     */
    private PartyClient syncSponsor;

    private SCRATCHObservableImpl<PartyClient> onClientDisconnected;
    private SCRATCHObservableImpl<List<PartyClient>> onSyncingClients;
    private List<PartyClient> syncingClients;

    public PartyClient(String deviceId) {
        super();
        // The device id is stored as the Entity id, which deviceId reads back.
        setId(deviceId);
        onClientDisconnected = new SCRATCHObservableImpl<PartyClient>(true);
        onSyncingClients = new SCRATCHObservableImpl<List<PartyClient>>(true);
        syncingClients = new ArrayList<>();
    }

    public String deviceId() {
        return id();
    }

    public SCRATCHObservable<PartyClient> onClientDisconnected() {
        return onClientDisconnected;
    }

    public SCRATCHObservable<List<PartyClient>> onSyncingClients() {
        return onSyncingClients;
    }

    public void setSyncSponsor(PartyClient syncSponsor) {
        // Reference comparison: setting the current sponsor again does nothing, so there is no
        // duplicate entry and no event. Example: moving A from B to C removes A from B's list and
        // notifies B's listeners, then adds A to C's list and notifies C's; passing null only does
        // the removal.
        if (syncSponsor != this.syncSponsor) {
            if (this.syncSponsor != null) this.syncSponsor.removeSyncingClient(this);
            this.syncSponsor = syncSponsor;
            if (this.syncSponsor != null) syncSponsor.addSyncingClient(this);
        }
    }

    public void removeSyncingClient(PartyClient client) {
        this.syncingClients.remove(client);
        // Listeners receive the live list itself, not a copy, so later changes show through it;
        // the event fires even when the client was not in the list.
        onSyncingClients.notifyEvent(this.syncingClients);
    }

    public void addSyncingClient(PartyClient client) {
        // Called directly, this skips the sponsor field and allows the same client to be added
        // twice.
        this.syncingClients.add(client);
        onSyncingClients.notifyEvent(this.syncingClients);
    }
}
