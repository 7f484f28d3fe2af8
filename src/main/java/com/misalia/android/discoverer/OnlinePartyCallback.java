/*
 * Relays the single result of an online lookup by party code into the two observables that
 * PartyResolverImpl.resolve also gives the caller through OnlineResolverEvents. It is subscribed
 * with subscribeOnce, so at most one result is relayed per request.
 */
package com.misalia.android.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

class OnlinePartyCallback implements SCRATCHObservable.Callback<PartyInfoUI.Card> {
    final PartyResolverImpl resolver;
    final SCRATCHObservableImpl partyDidNotResolveObservable;
    final DiscoveredParty party;
    final SCRATCHObservableImpl partyResolvedObservable;

    OnlinePartyCallback(PartyResolverImpl resolver, SCRATCHObservableImpl partyDidNotResolveObservable,
            DiscoveredParty party, SCRATCHObservableImpl partyResolvedObservable) {
        this.resolver = resolver;
        this.partyDidNotResolveObservable = partyDidNotResolveObservable;
        this.party = party;
        this.partyResolvedObservable = partyResolvedObservable;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, PartyInfoUI.Card card) {
        // A null card is treated as a failed lookup, and the original party is sent back unchanged
        // so the caller knows which request failed.
        if (card == null) {
            partyDidNotResolveObservable.notifyEvent(party);
        } else {
            partyResolvedObservable.notifyEvent(card.partyInfo());
        }
    }
}
