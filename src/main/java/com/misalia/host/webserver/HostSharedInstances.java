/*
 * Mutable holder that passes one ReferenceTimeProvider and one PartyFinder to host components;
 * either may be null, and the no-argument constructor leaves both null until the setters are
 * called.
 */
package com.misalia.host.webserver;

import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyManager;
import com.misalia.shared.timesync.ReferenceTimeProvider;

public class HostSharedInstances {
    private ReferenceTimeProvider timeProvider;
    private PartyFinder partyFinder;

    public HostSharedInstances() {
        this(null, null);
    }

    public HostSharedInstances(final ReferenceTimeProvider timeProvider, final PartyFinder partyFinder) {
        this.timeProvider = timeProvider;
        this.partyFinder = partyFinder;
    }

    public ReferenceTimeProvider getTimeProvider() {
        return timeProvider;
    }

    public void setTimeProvider(final ReferenceTimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public PartyFinder getPartyFinder() {
        return partyFinder;
    }

    /**
     * Accepts only a PartyManager, which the assignment requires to be a PartyFinder, while the
     * constructor takes any PartyFinder.
     */
    public void setPartyFinder(final PartyManager partyFinder) {
        this.partyFinder = partyFinder;
    }
}
