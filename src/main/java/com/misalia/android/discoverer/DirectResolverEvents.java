/*
 * Gives the caller of PartyResolverImpl.resolve the two event streams for a party whose host and
 * port were supplied directly, so no network lookup runs. The resolver fires the resolved stream
 * with the copied party data before it returns this object, and on this path it never fires the
 * did-not-resolve stream.
 */
package com.misalia.android.discoverer;

import com.misalia.core.resolver.PartyResolver;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

class DirectResolverEvents implements PartyResolver.ResolverEvents {
    final PartyResolverImpl resolver;
    final SCRATCHObservableImpl partyResolvedObservable;
    final SCRATCHObservableImpl partyDidNotResolveObservable;

    DirectResolverEvents(PartyResolverImpl resolver, SCRATCHObservableImpl partyResolvedObservable,
            SCRATCHObservableImpl partyDidNotResolveObservable) {
        this.resolver = resolver;
        this.partyResolvedObservable = partyResolvedObservable;
        this.partyDidNotResolveObservable = partyDidNotResolveObservable;
    }

    @Override
    public SCRATCHObservable<PartyInfo> partyResolved() {
        return partyResolvedObservable;
    }

    @Override
    public SCRATCHObservable<DiscoveredParty> partyDidNotResolve() {
        return partyDidNotResolveObservable;
    }
}
