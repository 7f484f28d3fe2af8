/*
 * Holds one queued network lookup: the service to resolve, the listener NsdManager reports to, and
 * the two observables the caller subscribes to. PartyResolverImpl returns it as the caller's
 * events and stores it by device ID. ServiceResolveListener later finds it there, fires one
 * observable and uses the stored service to dequeue it.
 */
package com.misalia.android.discoverer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.support.annotation.NonNull;

import com.misalia.core.resolver.PartyResolver;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

class PartyToResolve implements PartyResolver.ResolverEvents {
    private final SCRATCHObservableImpl<PartyInfo> partyResolvedObservable;
    private final SCRATCHObservableImpl<DiscoveredParty> partyDidNotResolveObservable;

    private NsdServiceInfo serviceInfo;
    private NsdManager.ResolveListener resolveListener;

    public PartyToResolve(PartyResolverImpl partyResolverImpl, NsdServiceInfo service, @NonNull NsdManager.ResolveListener resolveListener) {
        partyResolvedObservable = new SCRATCHObservableImpl<>(true);
        partyDidNotResolveObservable = new SCRATCHObservableImpl<>(true);

        this.serviceInfo = service;
        this.resolveListener = resolveListener;
    }

    /**
     * The concrete type lets the listener fire events, while partyResolved gives callers the same
     * instance typed as a plain observable.
     */
    public SCRATCHObservableImpl<PartyInfo> getPartyResolvedObservable() {
        return partyResolvedObservable;
    }

    public SCRATCHObservableImpl<DiscoveredParty> getPartyDidNotResolveObservable() {
        return partyDidNotResolveObservable;
    }

    /**
     * This service name, not the one in the NSD callback, supplies the resolved host name and
     * device ID.
     */
    public NsdServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    @NonNull
    public NsdManager.ResolveListener getResolveListener() {
        return resolveListener;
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
