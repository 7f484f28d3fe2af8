/*
 * Contract for a party discoverer: start and stop searching, report whether it is enabled, and
 * publish parties found and lost.
 */
package com.misalia.core.discoverer;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface PartyDiscoverer {
    void start();
    void stop();

    boolean isEnabled();

    SCRATCHObservable<DiscoveredParty> onNearbyPartyFound();
    SCRATCHObservable<DiscoveredParty> onNearbyPartyLost();
}
