/*
 * Passes each party a discoverer reports to the manager's synchronized add method, skipping
 * parties whose device id equals the manager's own, so the local device is never listed.
 */
package com.misalia.core.discoverer;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.core.event.SCRATCHObservable;

class NearbyPartyFoundCallback implements SCRATCHObservable.Callback<DiscoveredParty> {
    final PartyDiscovererManagerImpl manager;

    NearbyPartyFoundCallback(PartyDiscovererManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, DiscoveredParty event) {
        if (!this.manager.deviceId.equals(event.deviceId())) {
            this.manager.addDiscoveredParty(event);
        }
    }
}
