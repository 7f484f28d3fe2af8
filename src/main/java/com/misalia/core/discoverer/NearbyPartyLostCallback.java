/*
 * Passes every lost-party report from a discoverer to the manager's removal logic, with no device
 * id filter, unlike the found callback.
 */
package com.misalia.core.discoverer;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.core.event.SCRATCHObservable;

class NearbyPartyLostCallback implements SCRATCHObservable.Callback<DiscoveredParty> {
    final PartyDiscovererManagerImpl manager;

    NearbyPartyLostCallback(PartyDiscovererManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, DiscoveredParty event) {
        this.manager.removeDiscoveredParty(event);
    }
}
