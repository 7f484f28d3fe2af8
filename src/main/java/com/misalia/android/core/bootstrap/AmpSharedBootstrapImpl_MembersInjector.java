/*
 * Fills the eleven @Inject fields of AmpSharedBootstrapImpl from Dagger providers, and leaves the
 * environment field alone because that comes from the constructor argument. The constructor, or
 * create, stores the providers once. injectMembers then calls get() on each and assigns the
 * results directly into the target's package-private fields, which is why this class shares that
 * package. The static injectX methods do the same for a single field, with the provider passed in.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.shared.analytics.AnalyticsService;
import com.misalia.shared.analytics.TuneAnalyticsService;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmpSharedBootstrapImpl_MembersInjector implements MembersInjector<AmpSharedBootstrapImpl> {
    /**
     * Providers are held, not resolved: get() is called only during injection, so whether a field
     * ends up with a fresh or a shared object depends on each provider's binding.
     */
    private final Provider<SCRATCHNetworkQueue> networkQueueProvider;
    private final Provider<SCRATCHDispatchQueue> dispatchQueueProvider;
    private final Provider<SCRATCHOperationQueue> operationQueueProvider;
    private final Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider;
    /**
     * Named like the field it fills rather than with a Provider suffix, yet it holds a
     * Provider<LocationProviderImpl>; deviceHeaderProvider and elapsedTimeProvider follow the same
     * naming.
     */
    private final Provider<LocationProviderImpl> locationProvider;
    private final Provider<DeviceHeaderProvider> deviceHeaderProvider;
    private final Provider<DiskStorage> diskStorageProvider;
    private final Provider<SCRATCHDictionaryStorage> dictionaryStorageProvider;
    private final Provider<AnalyticsService> analyticsServiceProvider;
    private final Provider<TuneAnalyticsService> tuneAnalyticsServiceProvider;
    /**
     * Declared last here, so injectMembers sets elapsedTimeProvider after the other ten fields,
     * although the target class declares it fifth among its injected fields.
     */
    private final Provider<ElapsedTimeProvider> elapsedTimeProvider;

    public AmpSharedBootstrapImpl_MembersInjector(Provider<SCRATCHNetworkQueue> networkQueueProvider, Provider<SCRATCHDispatchQueue> dispatchQueueProvider, Provider<SCRATCHOperationQueue> operationQueueProvider, Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider, Provider<LocationProviderImpl> locationProvider, Provider<DeviceHeaderProvider> deviceHeaderProvider, Provider<DiskStorage> diskStorageProvider, Provider<SCRATCHDictionaryStorage> dictionaryStorageProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<TuneAnalyticsService> tuneAnalyticsServiceProvider, Provider<ElapsedTimeProvider> elapsedTimeProvider) {
        // These checks run only with assertions enabled; otherwise a null provider is kept and
        // surfaces as a NullPointerException when injectMembers calls get() on it.
        assert networkQueueProvider != null;
        this.networkQueueProvider = networkQueueProvider;
        assert dispatchQueueProvider != null;
        this.dispatchQueueProvider = dispatchQueueProvider;
        assert operationQueueProvider != null;
        this.operationQueueProvider = operationQueueProvider;
        assert httpRequestFactoryProvider != null;
        this.httpRequestFactoryProvider = httpRequestFactoryProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
        assert deviceHeaderProvider != null;
        this.deviceHeaderProvider = deviceHeaderProvider;
        assert diskStorageProvider != null;
        this.diskStorageProvider = diskStorageProvider;
        assert dictionaryStorageProvider != null;
        this.dictionaryStorageProvider = dictionaryStorageProvider;
        assert analyticsServiceProvider != null;
        this.analyticsServiceProvider = analyticsServiceProvider;
        assert tuneAnalyticsServiceProvider != null;
        this.tuneAnalyticsServiceProvider = tuneAnalyticsServiceProvider;
        assert elapsedTimeProvider != null;
        this.elapsedTimeProvider = elapsedTimeProvider;
    }

    @Override
    public void injectMembers(AmpSharedBootstrapImpl instance) {
        // Fails fast with a descriptive message on a null target, before any provider is asked for
        // a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments follow this order; if a provider's get() throws partway through, the earlier
        // fields are set and the later ones keep their previous values.
        instance.networkQueue = networkQueueProvider.get();
        instance.dispatchQueue = dispatchQueueProvider.get();
        instance.operationQueue = operationQueueProvider.get();
        instance.httpRequestFactory = httpRequestFactoryProvider.get();
        // Assigns the concrete LocationProviderImpl; the target's field has that same type, so no
        // cast is needed.
        instance.locationProvider = locationProvider.get();
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
        instance.diskStorage = diskStorageProvider.get();
        instance.dictionaryStorage = dictionaryStorageProvider.get();
        instance.analyticsService = analyticsServiceProvider.get();
        instance.tuneAnalyticsService = tuneAnalyticsServiceProvider.get();
        instance.elapsedTimeProvider = elapsedTimeProvider.get();
    }

    /**
     * Only wraps the constructor, so every provider passed in must be non-null, just as the
     * constructor asserts.
     */
    public static MembersInjector<AmpSharedBootstrapImpl> create(Provider<SCRATCHNetworkQueue> networkQueueProvider, Provider<SCRATCHDispatchQueue> dispatchQueueProvider, Provider<SCRATCHOperationQueue> operationQueueProvider, Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider, Provider<LocationProviderImpl> locationProvider, Provider<DeviceHeaderProvider> deviceHeaderProvider, Provider<DiskStorage> diskStorageProvider, Provider<SCRATCHDictionaryStorage> dictionaryStorageProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<TuneAnalyticsService> tuneAnalyticsServiceProvider, Provider<ElapsedTimeProvider> elapsedTimeProvider) {  
        return new AmpSharedBootstrapImpl_MembersInjector(networkQueueProvider, dispatchQueueProvider, operationQueueProvider, httpRequestFactoryProvider, locationProvider, deviceHeaderProvider, diskStorageProvider, dictionaryStorageProvider, analyticsServiceProvider, tuneAnalyticsServiceProvider, elapsedTimeProvider);
    }

    /**
     * No null check on the instance: the provider's get() is evaluated before the assignment, and
     * only then does a null instance throw NullPointerException.
     */
    public static void injectNetworkQueue(AmpSharedBootstrapImpl instance, Provider<SCRATCHNetworkQueue> networkQueueProvider) {
        instance.networkQueue = networkQueueProvider.get();
    }

    public static void injectDispatchQueue(AmpSharedBootstrapImpl instance, Provider<SCRATCHDispatchQueue> dispatchQueueProvider) {
        instance.dispatchQueue = dispatchQueueProvider.get();
    }

    public static void injectOperationQueue(AmpSharedBootstrapImpl instance, Provider<SCRATCHOperationQueue> operationQueueProvider) {
        instance.operationQueue = operationQueueProvider.get();
    }

    public static void injectHttpRequestFactory(AmpSharedBootstrapImpl instance, Provider<SCRATCHHttpRequestFactory> httpRequestFactoryProvider) {
        instance.httpRequestFactory = httpRequestFactoryProvider.get();
    }

    /**
     * Requires a Provider of the concrete LocationProviderImpl, matching the field type rather
     * than the LocationProvider interface the getter returns.
     */
    public static void injectLocationProvider(AmpSharedBootstrapImpl instance, Provider<LocationProviderImpl> locationProvider) {
        instance.locationProvider = locationProvider.get();
    }

    public static void injectDeviceHeaderProvider(AmpSharedBootstrapImpl instance, Provider<DeviceHeaderProvider> deviceHeaderProvider) {
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
    }

    public static void injectDiskStorage(AmpSharedBootstrapImpl instance, Provider<DiskStorage> diskStorageProvider) {
        instance.diskStorage = diskStorageProvider.get();
    }

    public static void injectDictionaryStorage(AmpSharedBootstrapImpl instance, Provider<SCRATCHDictionaryStorage> dictionaryStorageProvider) {
        instance.dictionaryStorage = dictionaryStorageProvider.get();
    }

    public static void injectAnalyticsService(AmpSharedBootstrapImpl instance, Provider<AnalyticsService> analyticsServiceProvider) {
        instance.analyticsService = analyticsServiceProvider.get();
    }

    public static void injectTuneAnalyticsService(AmpSharedBootstrapImpl instance, Provider<TuneAnalyticsService> tuneAnalyticsServiceProvider) {
        instance.tuneAnalyticsService = tuneAnalyticsServiceProvider.get();
    }

    /**
     * Same single-field pattern as the other static setters: one get() call and one direct field
     * write.
     */
    public static void injectElapsedTimeProvider(AmpSharedBootstrapImpl instance, Provider<ElapsedTimeProvider> elapsedTimeProvider) {
        instance.elapsedTimeProvider = elapsedTimeProvider.get();
    }
}
