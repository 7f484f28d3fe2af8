/*
 * Contract for a service that combines several party discoverers and reports nearby parties as UI
 * objects through found and lost observables between start and stop.
 */
package com.misalia.core.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface PartyDiscovererManager {

    SCRATCHObservable<PartyInfoUI> onNearbyPartyFound();

    SCRATCHObservable<PartyInfoUI> onNearbyPartyLost();

    void start();

    void stop();

    interface Factory {
        PartyDiscovererManager createNew(List<PartyDiscoverer> partyDiscoverer, final String deviceId, final boolean enableOnline);
    }
}
