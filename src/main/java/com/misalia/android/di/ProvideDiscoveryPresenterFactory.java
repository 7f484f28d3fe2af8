/*
 * Builds a DiscoveryViewModel by handing twelve dependencies to
 * AppModule.provideDiscoveryViewModel. The constructor and create() only store Providers; nothing
 * is resolved until get() runs. get() then pulls every dependency and passes the values to the
 * static provideDiscoveryPresenter, which calls the module and rejects a null result.
 * GlobalPartiesLiveData is the type ProvideDiscoveryHeaderPresenterFactory produces, so that
 * factory can feed the matching Provider here.
 */
package com.misalia.android.di;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.home.discovery.LocationEnabledLiveData;
import com.misalia.android.ui.home.discovery.LocationLifecycleManager;
import com.misalia.android.ui.home.discovery.LocationPermissionLiveData;
import com.misalia.android.ui.home.discovery.DiscoveryViewModel;
import com.misalia.android.ui.home.discovery.livedata.GlobalPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.InviteRecommendationsLiveData;
import com.misalia.android.ui.home.discovery.livedata.LocationLiveData;
import com.misalia.android.ui.home.discovery.livedata.PublicPartiesLiveData;
import app.connection.InternetStatusSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDiscoveryPresenterFactory implements Provider<DiscoveryViewModel> {
  /**
   * The module whose provideDiscoveryViewModel builds the result; a null module only fails once
   * get() calls into it.
   */
  private final AppModule module;

  /**
   * The Providers below are stored unresolved, in the same order as the constructor parameters and
   * the module method's arguments.
   */
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<AppSessionState> appSessionProvider;

  private final Provider<ParseUserProvider> parseUserProvider;

  private final Provider<InternetStatusSource> internetStatusSourceProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider;

  /**
   * Carries the same type ProvideDiscoveryHeaderPresenterFactory outputs.
   */
  private final Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider;

  private final Provider<LocationPermissionLiveData> locationPermissionLiveDataProvider;

  private final Provider<LocationEnabledLiveData> locationEnabledLiveDataProvider;

  private final Provider<LocationLifecycleManager> locationLifecycleManagerProvider;

  private final Provider<PaywallGate> paywallGateProvider;

  private final Provider<InviteRecommendationsLiveData> inviteRecommendationsLiveDataProvider;

  /**
   * Only assigns fields, so building the factory never resolves any dependency. The twelve
   * Provider parameters are positional, and a swap between two of the same type would compile
   * silently.
   */
  public ProvideDiscoveryPresenterFactory(
      AppModule module,
      Provider<PlayerService> playerServiceProvider,
      Provider<AppSessionState> appSessionProvider,
      Provider<ParseUserProvider> parseUserProvider,
      Provider<InternetStatusSource> internetStatusSourceProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider,
      Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider,
      Provider<LocationPermissionLiveData> locationPermissionLiveDataProvider,
      Provider<LocationEnabledLiveData> locationEnabledLiveDataProvider,
      Provider<LocationLifecycleManager> locationLifecycleManagerProvider,
      Provider<PaywallGate> paywallGateProvider,
      Provider<InviteRecommendationsLiveData> inviteRecommendationsLiveDataProvider) {
    this.module = module;
    this.playerServiceProvider = playerServiceProvider;
    this.appSessionProvider = appSessionProvider;
    this.parseUserProvider = parseUserProvider;
    this.internetStatusSourceProvider = internetStatusSourceProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.publicPartiesLiveDataProvider = publicPartiesLiveDataProvider;
    this.globalPartiesLiveDataProvider = globalPartiesLiveDataProvider;
    this.locationPermissionLiveDataProvider = locationPermissionLiveDataProvider;
    this.locationEnabledLiveDataProvider = locationEnabledLiveDataProvider;
    this.locationLifecycleManagerProvider = locationLifecycleManagerProvider;
    this.paywallGateProvider = paywallGateProvider;
    this.inviteRecommendationsLiveDataProvider = inviteRecommendationsLiveDataProvider;
  }

  @Override
  public DiscoveryViewModel get() {
    // Java evaluates arguments left to right, so the Providers are queried in field order, from
    // playerService to inviteRecommendations. An exception from any of them stops the later ones
    // and the module call.
    return provideDiscoveryPresenter(module, playerServiceProvider.get(), appSessionProvider.get(), parseUserProvider.get(), internetStatusSourceProvider.get(), locationLiveDataProvider.get(), publicPartiesLiveDataProvider.get(), globalPartiesLiveDataProvider.get(), locationPermissionLiveDataProvider.get(), locationEnabledLiveDataProvider.get(), locationLifecycleManagerProvider.get(), paywallGateProvider.get(), inviteRecommendationsLiveDataProvider.get());
  }

  /**
   * Equivalent to the constructor; the argument order must match it exactly.
   */
  public static ProvideDiscoveryPresenterFactory create(AppModule module,
      Provider<PlayerService> playerServiceProvider,
      Provider<AppSessionState> appSessionProvider,
      Provider<ParseUserProvider> parseUserProvider,
      Provider<InternetStatusSource> internetStatusSourceProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider,
      Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider,
      Provider<LocationPermissionLiveData> locationPermissionLiveDataProvider,
      Provider<LocationEnabledLiveData> locationEnabledLiveDataProvider,
      Provider<LocationLifecycleManager> locationLifecycleManagerProvider,
      Provider<PaywallGate> paywallGateProvider,
      Provider<InviteRecommendationsLiveData> inviteRecommendationsLiveDataProvider) {
    return new ProvideDiscoveryPresenterFactory(module, playerServiceProvider, appSessionProvider, parseUserProvider, internetStatusSourceProvider, locationLiveDataProvider, publicPartiesLiveDataProvider, globalPartiesLiveDataProvider, locationPermissionLiveDataProvider, locationEnabledLiveDataProvider, locationLifecycleManagerProvider, paywallGateProvider, inviteRecommendationsLiveDataProvider);
  }

  /**
   * Takes already-resolved values, so callers that hold instances can skip the Providers. The
   * module method is provideDiscoveryViewModel, and its argument order mirrors this parameter list
   * one to one.
   */
  public static DiscoveryViewModel provideDiscoveryPresenter(AppModule instance,
      PlayerService playerService, AppSessionState appSessionState,
      ParseUserProvider parseUserProvider, InternetStatusSource internetStatusSource,
      LocationLiveData locationLiveData, PublicPartiesLiveData publicPartiesLiveData,
      GlobalPartiesLiveData globalPartiesLiveData,
      LocationPermissionLiveData locationPermissionLiveData,
      LocationEnabledLiveData locationEnabledLiveData,
      LocationLifecycleManager locationLifecycleManager, PaywallGate paywallGate,
      InviteRecommendationsLiveData inviteRecommendationsLiveData) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideDiscoveryViewModel(playerService, appSessionState, parseUserProvider, internetStatusSource, locationLiveData, publicPartiesLiveData, globalPartiesLiveData, locationPermissionLiveData, locationEnabledLiveData, locationLifecycleManager, paywallGate, inviteRecommendationsLiveData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
