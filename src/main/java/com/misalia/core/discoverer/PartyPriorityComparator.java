/*
 * Orders discovered parties by ascending prioritizedOrder; after sorting, a device's lowest value
 * sits at the head and owns the device's UI.
 */
package com.misalia.core.discoverer;

import com.misalia.shared.model.DiscoveredParty;

import java.util.Comparator;

class PartyPriorityComparator implements Comparator<DiscoveredParty> {
    final PartyDiscovererManagerImpl manager;

    PartyPriorityComparator(PartyDiscovererManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public int compare(DiscoveredParty discoveredParty, DiscoveredParty other) {
        return discoveredParty.prioritizedOrder() - other.prioritizedOrder();
    }
}
