/*
 * Gives the caller the observables for a party that is resolved by its code through the online
 * lookup. The streams are still empty when this object is returned. OnlinePartyCallback holds the
 * same two instances and fires one of them when the lookup answers: the party info on success, or
 * the original party when the result is null.
 */
package com.misalia.android.discoverer;

import com.misalia.core.resolver.PartyResolver;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

class OnlineResolverEvents implements PartyResolver.ResolverEvents {
    final PartyResolverImpl resolver;
    final SCRATCHObservableImpl partyResolvedObservable;
    final SCRATCHObservableImpl partyDidNotResolveObservable;

    OnlineResolverEvents(PartyResolverImpl resolver, SCRATCHObservableImpl partyResolvedObservable,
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
