/*
 * Fills the dependency fields of an AmpApplication from eight Provider objects. The constructor,
 * or the static create method, stores the providers once. injectMembers then calls get() on each
 * provider and writes the results straight into the application's fields, so those fields must be
 * reachable from this package. The static inject methods do the same for one field at a time,
 * using a provider the caller passes in, so one dependency can be set without building the whole
 * injector. Each Provider decides whether get() returns a shared or a fresh object; this class
 * does not.
 */
package com.misalia.android;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.core.AndroidDeviceLatencyService;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.android.core.bootstrap.LocationProviderImpl;
import com.misalia.android.discoverer.NsdPartyDiscoverer;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.shared.httpheader.DeviceHeaderProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The only state kept is the providers, so one injector can fill any number of AmpApplication
 * objects.
 */
public final class AmpApplication_MembersInjector implements MembersInjector<AmpApplication> {
  /**
   * Each provider field is final and set only in the constructor, and injectMembers reads the
   * fields in the order they are declared.
   */
  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider;

  private final Provider<LocationProviderImpl> locationProvider;

  private final Provider<AndroidPartyManager> androidPartyManagerProvider;

  private final Provider<DeviceHeaderProvider> deviceHeaderProvider;

  private final Provider<PartyResolverImpl> partyResolverProvider;

  private final Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider;

  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  public AmpApplication_MembersInjector(
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider,
      Provider<LocationProviderImpl> locationProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider,
      Provider<PartyResolverImpl> partyResolverProvider,
      Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {
    // The assert checks run only when assertions are enabled. Otherwise a null provider is stored,
    // and it fails with a NullPointerException only later, when injectMembers calls get() on it.
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert deviceLatencyServiceProvider != null;
    this.deviceLatencyServiceProvider = deviceLatencyServiceProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert androidPartyManagerProvider != null;
    this.androidPartyManagerProvider = androidPartyManagerProvider;
    assert deviceHeaderProvider != null;
    this.deviceHeaderProvider = deviceHeaderProvider;
    assert partyResolverProvider != null;
    this.partyResolverProvider = partyResolverProvider;
    assert nsdPartyDiscovererProvider != null;
    this.nsdPartyDiscovererProvider = nsdPartyDiscovererProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface and adds nothing beyond the
   * constructor.
   */
  public static MembersInjector<AmpApplication> create(
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider,
      Provider<LocationProviderImpl> locationProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider,
      Provider<PartyResolverImpl> partyResolverProvider,
      Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {
    return new AmpApplication_MembersInjector(
        persistentStorageProvider,
        deviceLatencyServiceProvider,
        locationProvider,
        androidPartyManagerProvider,
        deviceHeaderProvider,
        partyResolverProvider,
        nsdPartyDiscovererProvider,
        mixpanelProxyProvider);
  }

  @Override
  public void injectMembers(AmpApplication instance) {
    // A null target is rejected before any provider is asked for a value, so no get() call runs
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called in a fixed order, persistentStorage first and mixpanelProxy last. If
    // one get() throws, the fields before it are already set and the fields after it are left
    // untouched.
    instance.persistentStorage = persistentStorageProvider.get();
    instance.deviceLatencyService = deviceLatencyServiceProvider.get();
    instance.locationProvider = locationProvider.get();
    instance.androidPartyManager = androidPartyManagerProvider.get();
    instance.deviceHeaderProvider = deviceHeaderProvider.get();
    instance.partyResolver = partyResolverProvider.get();
    instance.nsdPartyDiscoverer = nsdPartyDiscovererProvider.get();
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field helpers do not check instance for null. In Java the
   * right-hand side is evaluated before the null check on the field write, so a null instance
   * throws NullPointerException only after the provider's get() has already run.
   */
  public static void injectPersistentStorage(
      AmpApplication instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }

  public static void injectDeviceLatencyService(
      AmpApplication instance,
      Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider) {
    instance.deviceLatencyService = deviceLatencyServiceProvider.get();
  }

  public static void injectLocationProvider(
      AmpApplication instance, Provider<LocationProviderImpl> locationProvider) {
    instance.locationProvider = locationProvider.get();
  }

  public static void injectAndroidPartyManager(
      AmpApplication instance, Provider<AndroidPartyManager> androidPartyManagerProvider) {
    instance.androidPartyManager = androidPartyManagerProvider.get();
  }

  public static void injectDeviceHeaderProvider(
      AmpApplication instance, Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    instance.deviceHeaderProvider = deviceHeaderProvider.get();
  }

  public static void injectPartyResolver(
      AmpApplication instance, Provider<PartyResolverImpl> partyResolverProvider) {
    instance.partyResolver = partyResolverProvider.get();
  }

  public static void injectNsdPartyDiscoverer(
      AmpApplication instance, Provider<NsdPartyDiscoverer> nsdPartyDiscovererProvider) {
    instance.nsdPartyDiscoverer = nsdPartyDiscovererProvider.get();
  }

  public static void injectMixpanelProxy(
      AmpApplication instance, Provider<MixpanelProxy> mixpanelProxyProvider) {
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }
}
