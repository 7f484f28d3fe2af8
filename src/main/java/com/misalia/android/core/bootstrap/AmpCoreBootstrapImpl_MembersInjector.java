/*
 * Fills the nine @Inject fields of AmpCoreBootstrapImpl from Dagger providers. The constructor, or
 * the static create shortcut, stores one Provider per field. injectMembers then calls get() on
 * each provider and writes the result straight into the instance's package-private fields, which
 * is why this class sits in the same package. The static injectX methods do the same for a single
 * field, with the provider passed in rather than stored.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.android.devicestream.LibraryMusicProvider;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmpCoreBootstrapImpl_MembersInjector implements MembersInjector<AmpCoreBootstrapImpl> {
    /**
     * Providers are held, not resolved: get() runs only at injection time, so whether a field
     * receives a fresh or a shared object depends on how that provider is bound.
     */
    private final Provider<SCRATCHNetworkQueue> networkQueueProvider;
    private final Provider<SCRATCHDispatchQueue> dispatchQueueProvider;
    private final Provider<SCRATCHOperationQueue> operationQueueProvider;
    private final Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider;
    private final Provider<AmpDiskStorage> ampDiskStorageProvider;
    private final Provider<LibraryMusicProvider> libraryMusicProvider;
    private final Provider<DeviceHeaderProvider> deviceHeaderProvider;
    private final Provider<PartyResolverImpl> partyResolverProvider;
    private final Provider<TimeSyncSourceFactory> timeSyncSourceFactoryProvider;

    public AmpCoreBootstrapImpl_MembersInjector(Provider<SCRATCHNetworkQueue> networkQueueProvider, Provider<SCRATCHDispatchQueue> dispatchQueueProvider, Provider<SCRATCHOperationQueue> operationQueueProvider, Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider, Provider<AmpDiskStorage> ampDiskStorageProvider, Provider<LibraryMusicProvider> libraryMusicProvider, Provider<DeviceHeaderProvider> deviceHeaderProvider, Provider<PartyResolverImpl> partyResolverProvider, Provider<TimeSyncSourceFactory> timeSyncSourceFactoryProvider) {
        // These assert checks run only when the JVM has assertions enabled; otherwise a null
        // provider is stored silently and fails with NullPointerException at the first
        // injectMembers call.
        assert networkQueueProvider != null;
        this.networkQueueProvider = networkQueueProvider;
        assert dispatchQueueProvider != null;
        this.dispatchQueueProvider = dispatchQueueProvider;
        assert operationQueueProvider != null;
        this.operationQueueProvider = operationQueueProvider;
        assert httpRequestFactoryProvider != null;
        this.httpRequestFactoryProvider = httpRequestFactoryProvider;
        assert ampDiskStorageProvider != null;
        this.ampDiskStorageProvider = ampDiskStorageProvider;
        assert libraryMusicProvider != null;
        this.libraryMusicProvider = libraryMusicProvider;
        assert deviceHeaderProvider != null;
        this.deviceHeaderProvider = deviceHeaderProvider;
        assert partyResolverProvider != null;
        this.partyResolverProvider = partyResolverProvider;
        assert timeSyncSourceFactoryProvider != null;
        this.timeSyncSourceFactoryProvider = timeSyncSourceFactoryProvider;
    }

    @Override
    public void injectMembers(AmpCoreBootstrapImpl instance) {
        // Rejects a null target up front with a clear message instead of failing on the first
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in declaration order; if one provider's get() throws, the fields before
        // it are already assigned and those after it keep their previous values.
        instance.networkQueue = networkQueueProvider.get();
        instance.dispatchQueue = dispatchQueueProvider.get();
        instance.operationQueue = operationQueueProvider.get();
        instance.httpRequestFactory = httpRequestFactoryProvider.get();
        instance.ampDiskStorage = ampDiskStorageProvider.get();
        // This field is named without the Provider suffix, like deviceHeaderProvider, yet it holds
        // a Provider just as the others do.
        instance.libraryMusicProvider = libraryMusicProvider.get();
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
        instance.partyResolver = partyResolverProvider.get();
        instance.timeSyncSourceFactory = timeSyncSourceFactoryProvider.get();
    }

    /**
     * Only forwards to the constructor, so it carries the same non-null preconditions on every
     * provider.
     */
    public static MembersInjector<AmpCoreBootstrapImpl> create(Provider<SCRATCHNetworkQueue> networkQueueProvider, Provider<SCRATCHDispatchQueue> dispatchQueueProvider, Provider<SCRATCHOperationQueue> operationQueueProvider, Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider, Provider<AmpDiskStorage> ampDiskStorageProvider, Provider<LibraryMusicProvider> libraryMusicProvider, Provider<DeviceHeaderProvider> deviceHeaderProvider, Provider<PartyResolverImpl> partyResolverProvider, Provider<TimeSyncSourceFactory> timeSyncSourceFactoryProvider) {  
        return new AmpCoreBootstrapImpl_MembersInjector(networkQueueProvider, dispatchQueueProvider, operationQueueProvider, httpRequestFactoryProvider, ampDiskStorageProvider, libraryMusicProvider, deviceHeaderProvider, partyResolverProvider, timeSyncSourceFactoryProvider);
    }

    /**
     * Unlike injectMembers there is no null check: with a null instance, get() is still called
     * first, because Java evaluates the right-hand side before the null target throws
     * NullPointerException on assignment.
     */
    public static void injectNetworkQueue(AmpCoreBootstrapImpl instance, Provider<SCRATCHNetworkQueue> networkQueueProvider) {
        instance.networkQueue = networkQueueProvider.get();
    }

    public static void injectDispatchQueue(AmpCoreBootstrapImpl instance, Provider<SCRATCHDispatchQueue> dispatchQueueProvider) {
        instance.dispatchQueue = dispatchQueueProvider.get();
    }

    public static void injectOperationQueue(AmpCoreBootstrapImpl instance, Provider<SCRATCHOperationQueue> operationQueueProvider) {
        instance.operationQueue = operationQueueProvider.get();
    }

    public static void injectHttpRequestFactory(AmpCoreBootstrapImpl instance, Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider) {
        instance.httpRequestFactory = httpRequestFactoryProvider.get();
    }

    public static void injectAmpDiskStorage(AmpCoreBootstrapImpl instance, Provider<AmpDiskStorage> ampDiskStorageProvider) {
        instance.ampDiskStorage = ampDiskStorageProvider.get();
    }

    public static void injectLibraryMusicProvider(AmpCoreBootstrapImpl instance, Provider<LibraryMusicProvider> libraryMusicProvider) {
        instance.libraryMusicProvider = libraryMusicProvider.get();
    }

    public static void injectDeviceHeaderProvider(AmpCoreBootstrapImpl instance, Provider<DeviceHeaderProvider> deviceHeaderProvider) {
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
    }

    /**
     * Takes a Provider of the concrete PartyResolverImpl to match the field's declared type, while
     * the bootstrap's getter exposes it as the PartyResolver interface.
     */
    public static void injectPartyResolver(AmpCoreBootstrapImpl instance, Provider<PartyResolverImpl> partyResolverProvider) {
        instance.partyResolver = partyResolverProvider.get();
    }

    /**
     * Same pattern as the other static setters: one provider call, one field write, no check on
     * the instance.
     */
    public static void injectTimeSyncSourceFactory(AmpCoreBootstrapImpl instance, Provider<TimeSyncSourceFactory> timeSyncSourceFactoryProvider) {
        instance.timeSyncSourceFactory = timeSyncSourceFactoryProvider.get();
    }
}
