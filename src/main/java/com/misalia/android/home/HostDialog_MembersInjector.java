/*
 * Fills five fields of HostDialog from javax.inject Providers. Unlike the activity injectors, it
 * calls no base-class injector, so injectMembers assigns every field itself. The static inject
 * methods each set one field from a given provider.
 */
package com.misalia.android.home;

import com.misalia.android.common.PersistentStorage;
import com.misalia.android.discoverer.NsdPartyDiscoverer;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HostDialog_MembersInjector implements MembersInjector<HostDialog> {
    private final Provider<DeviceHeaderProvider> deviceHeaderProvider;

    private final Provider<SCRATCHTimer.Factory> timerFactoryProvider;

    private final Provider<PersistentStorage> persistentStorageProvider;

    private final Provider<PartyResolverImpl> partyResolverProvider;

    private final Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider;

    /**
     * Stores the five providers in this parameter order, which create must follow. Each assert
     * rejects a null provider only when assertions are enabled.
     */
    public HostDialog_MembersInjector(
            Provider<DeviceHeaderProvider> deviceHeaderProvider,
            Provider<SCRATCHTimer.Factory> timerFactoryProvider,
            Provider<PersistentStorage> persistentStorageProvider,
            Provider<PartyResolverImpl> partyResolverProvider,
            Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider) {
        assert deviceHeaderProvider != null;
        this.deviceHeaderProvider = deviceHeaderProvider;
        assert timerFactoryProvider != null;
        this.timerFactoryProvider = timerFactoryProvider;
        assert persistentStorageProvider != null;
        this.persistentStorageProvider = persistentStorageProvider;
        assert partyResolverProvider != null;
        this.partyResolverProvider = partyResolverProvider;
        assert nsdPartyDiscovererProvider != null;
        this.nsdPartyDiscovererProvider = nsdPartyDiscovererProvider;
    }

    /**
     * Returns a new injector; no provider is queried until injection.
     */
    public static MembersInjector<HostDialog> create(
            Provider<DeviceHeaderProvider> deviceHeaderProvider,
            Provider<SCRATCHTimer.Factory> timerFactoryProvider,
            Provider<PersistentStorage> persistentStorageProvider,
            Provider<PartyResolverImpl> partyResolverProvider,
            Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider) {
        return new HostDialog_MembersInjector(
                deviceHeaderProvider,
                timerFactoryProvider,
                persistentStorageProvider,
                partyResolverProvider,
                nsdPartyDiscovererProvider);
    }

    /**
     * A null instance throws NullPointerException. Otherwise, get() is called once on each
     * provider in field declaration order and the results are assigned.
     */
    @Override
    public void injectMembers(HostDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
        // timerFactory receives the SCRATCHTimer.Factory object the provider returns.
        instance.timerFactory = timerFactoryProvider.get();
        instance.persistentStorage = persistentStorageProvider.get();
        // partyResolver and nsdPartyDiscoverer receive the concrete PartyResolverImpl and
        // NsdPartyDiscoverer types their providers are declared with.
        instance.partyResolver = partyResolverProvider.get();
        instance.nsdPartyDiscoverer = nsdPartyDiscovererProvider.get();
    }

    /**
     * None of the static setters checks instance. A null instance throws NullPointerException at
     * the assignment, after get() has already run.
     */
    public static void injectDeviceHeaderProvider(HostDialog instance,
                                                  Provider<DeviceHeaderProvider> deviceHeaderProvider) {
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
    }

    /**
     * Sets only timerFactory, leaving the other four fields as they are.
     */
    public static void injectTimerFactory(HostDialog instance,
                                          Provider<SCRATCHTimer.Factory> timerFactoryProvider) {
        instance.timerFactory = timerFactoryProvider.get();
    }

    /**
     * Sets only persistentStorage from one get() on the given provider.
     */
    public static void injectPersistentStorage(HostDialog instance,
                                               Provider<PersistentStorage> persistentStorageProvider) {
        instance.persistentStorage = persistentStorageProvider.get();
    }

    /**
     * Sets only partyResolver with the provider's PartyResolverImpl.
     */
    public static void injectPartyResolver(HostDialog instance,
                                           Provider<PartyResolverImpl> partyResolverProvider) {
        instance.partyResolver = partyResolverProvider.get();
    }

    /**
     * Sets only nsdPartyDiscoverer with the provider's NsdPartyDiscoverer.
     */
    public static void injectNsdPartyDiscoverer(HostDialog instance,
                                                Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider) {
        instance.nsdPartyDiscoverer = nsdPartyDiscovererProvider.get();
    }
}
