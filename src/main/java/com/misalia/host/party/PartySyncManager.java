/*
 * Hands out up to eight numeric sync codes to clients synced to a sponsor client, and drops a
 * client's code when it disconnects or is removed. addSyncClient frees any code the client already
 * holds, takes the lowest free code and subscribes to the client's disconnect event;
 * removeSyncClient undoes all three. clientIds maps each code to its client and tokens maps each
 * device id to its disconnect subscription, so a client holds at most one code and one
 * subscription.
 */
package com.misalia.host.party;

import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.SyncInfo;
import com.misalia.shared.model.SyncInfoImpl;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartySyncManager implements SCRATCHCancelable {

    /**
     * Sponsor id put in every started SyncInfo.
     */
    public static final int DEFAULT_SPONSOR_ID = 0;
    /**
     * Highest sync code: codes run from 1 to 8, and 0 means none is left.
     */
    public static final int MAX_SYNC_CODE = 8;

    /**
     * A map of sync client ids to their current PartyClient
     */
    private Map<Integer, PartyClient> clientIds;

    /**
     * A list of available sync clients ids to attribute
     */
    private List<Integer> availableIds;

    /**
     * Disconnect subscriptions keyed by device id, so re-adding a client replaces its old
     * subscription.
     */
    private Map<String, SCRATCHObservable.Token> tokens;

    public PartySyncManager() {
        clientIds = new HashMap<>();
        availableIds = new ArrayList<>();
        tokens = new HashMap<>();
        for (int i = 1; i <= MAX_SYNC_CODE; i++) {
            availableIds.add(i);
        }
    }

    /**
     * Adds a synchronized PartyClient to the master client
     *
     * @param partyClient master client
     * @param clientToSync client to add as client
     */
    public SyncInfo addSyncClient(final PartyClient partyClient, final PartyClient clientToSync) {
        SyncInfoImpl syncInfo = new SyncInfoImpl();
        clientToSync.setSyncSponsor(partyClient);
        // Freeing the client's old code first makes a re-added client take one code rather than
        // two; e.g. with codes 1 and 2 held and this client on 2, code 2 is freed and then picked
        // again.
        removeSyncCodeForClient(clientToSync);
        int code = getNextSyncCode();
        if (code > 0) {
            clientIds.put(code, clientToSync);
            syncInfo.setState(SyncInfo.State.STARTED);
            syncInfo.setClientId(code);
            syncInfo.setSponsorId(DEFAULT_SPONSOR_ID);
        } else {
            syncInfo.setState(SyncInfo.State.QUEUED);
        }
        unsubscribeClient(clientToSync);
        SCRATCHObservable.Token token = clientToSync.onClientDisconnected().subscribe(new SCRATCHObservable.Callback<PartyClient>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PartyClient partyClient) {
                removeSyncClient(partyClient);
            }
        });
        tokens.put(clientToSync.deviceId(), token);
        return syncInfo;
    }

    public void removeSyncClient(PartyClient partyClient) {
        unsubscribeClient(partyClient);
        partyClient.setSyncSponsor(null);
        removeSyncCodeForClient(partyClient);
    }

    private void unsubscribeClient(PartyClient partyClient) {
        SCRATCHObservable.Token token = tokens.get(partyClient.deviceId());
        if (token != null) {
            token.cancel();
            tokens.remove(partyClient.deviceId());
        }
    }

    /**
     * Get the next available sync code for a client
     *
     * @return sync code or 0 if none is available
     */
    private int getNextSyncCode() {
        for (Integer id : availableIds) {
            if (clientIds.get(id) == null) {
                return id;
            }
        }
        return 0;
    }

    private void removeSyncCodeForClient(PartyClient client) {
        // Clients match by device id, not by object identity; the break right after remove ends
        // the iteration, which must not continue once the map has changed.
        for (Integer key : clientIds.keySet()) {
            if (clientIds.get(key).deviceId().equals(client.deviceId())) {
                clientIds.remove(key);
                break;
            }
        }
    }

    @Override
    public void cancel() {
        // Only the disconnect subscriptions end here; codes and the sponsors set on clients stay
        // as they are.
        for (Map.Entry<String, SCRATCHObservable.Token> entry : tokens.entrySet()) {
            entry.getValue().cancel();
        }
        tokens.clear();
    }
}
