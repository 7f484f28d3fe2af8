/*
 * Bound to one discovered party when its UI is created; on any error event from that UI, whatever
 * the integer, it logs and removes that party from the manager.
 */
package com.misalia.core.discoverer;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

class PartyErrorCallback implements SCRATCHObservable.Callback<Integer> {
    final PartyDiscovererManagerImpl manager;
    final DiscoveredParty discoveredParty;

    PartyErrorCallback(PartyDiscovererManagerImpl manager, DiscoveredParty discoveredParty) {
        this.manager = manager;
        this.discoveredParty = discoveredParty;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, Integer event) {
        SCRATCHLogger.v("PartyDiscovererManagerImpl", "Removing party (onPartyError) for device " + discoveredParty.deviceId() + " (" + discoveredParty.prioritizedOrder() + ")");
        // Same path as a lost report, so the device's next entry may get a UI.
        this.manager.removeDiscoveredParty(discoveredParty);
    }
}
