/*
 * Resolving a discovered party is asynchronous: resolve returns an events holder whose two
 * observables report either the resolved PartyInfo or the unresolved input.
 */
package com.misalia.core.resolver;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface PartyResolver {
    ResolverEvents resolve(DiscoveredParty discoveredParty);

    interface ResolverEvents {
        SCRATCHObservable<PartyInfo> partyResolved();

        SCRATCHObservable<DiscoveredParty> partyDidNotResolve();
    }
}
