/*
 * Builds a HomeViewModel by handing eleven dependencies to AppModule.provideHomePresenter.
 * Construction only stores Providers, and get() resolves them all before calling the static
 * provideHomePresenter, which calls the module and rejects null. Three of the inputs are types
 * produced by sibling factories here: FolloweeStore by ProvideProfileViewModelFactory,
 * DiscoveryAnalyticsHelper by ProvideSearchStateFactory, and GlobalPartiesLiveData by
 * ProvideDiscoveryHeaderPresenterFactory.
 */
package com.misalia.android.di;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.home.HomeViewModel;
import com.misalia.android.ui.home.discovery.cards.DiscoveryAnalyticsHelper;
import com.misalia.android.ui.home.discovery.livedata.GlobalPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.MusicServicesLiveData;
import com.misalia.android.ui.home.discovery.livedata.PublicPartiesLiveData;
import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import app.connection.InternetStatusSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHomePresenterFactory implements Provider<HomeViewModel> {
  /**
   * The module that builds the HomeViewModel; a null module only fails once get() calls into it.
   */
  private final AppModule module;

  /**
   * Each Provider field stays unresolved until get(), in the same order as the constructor and
   * module arguments.
   */
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<AppSessionState> appSessionProvider;

  private final Provider<InternetStatusSource> internetStatusSourceProvider;

  /**
   * Same type as the output of ProvideProfileViewModelFactory.
   */
  private final Provider<FolloweeStore> followeeStoreProvider;

  private final Provider<ParseUserProvider> parseUserProvider;

  private final Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider;

  private final Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider;

  /**
   * Same type as the output of ProvideSearchStateFactory.
   */
  private final Provider<DiscoveryAnalyticsHelper> discoveryAnalyticsHelperProvider;

  private final Provider<MusicServicesLiveData> musicServicesLiveDataProvider;

  private final Provider<PaywallGate> paywallGateProvider;

  private final Provider<AppLimitationFlags> appLimitationFlagsProvider;

  /**
   * Only assigns fields. The order here puts internetStatusSource before parseUserProvider, unlike
   * ProvideDiscoveryPresenterFactory, so check positions when editing either one.
   */
  public ProvideHomePresenterFactory(AppModule module,
      Provider<PlayerService> playerServiceProvider,
      Provider<AppSessionState> appSessionProvider,
      Provider<InternetStatusSource> internetStatusSourceProvider,
      Provider<FolloweeStore> followeeStoreProvider,
      Provider<ParseUserProvider> parseUserProvider,
      Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider,
      Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider,
      Provider<DiscoveryAnalyticsHelper> discoveryAnalyticsHelperProvider,
      Provider<MusicServicesLiveData> musicServicesLiveDataProvider,
      Provider<PaywallGate> paywallGateProvider,
      Provider<AppLimitationFlags> appLimitationFlagsProvider) {
    this.module = module;
    this.playerServiceProvider = playerServiceProvider;
    this.appSessionProvider = appSessionProvider;
    this.internetStatusSourceProvider = internetStatusSourceProvider;
    this.followeeStoreProvider = followeeStoreProvider;
    this.parseUserProvider = parseUserProvider;
    this.globalPartiesLiveDataProvider = globalPartiesLiveDataProvider;
    this.publicPartiesLiveDataProvider = publicPartiesLiveDataProvider;
    this.discoveryAnalyticsHelperProvider = discoveryAnalyticsHelperProvider;
    this.musicServicesLiveDataProvider = musicServicesLiveDataProvider;
    this.paywallGateProvider = paywallGateProvider;
    this.appLimitationFlagsProvider = appLimitationFlagsProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are evaluated left to right, so Providers are queried in field order. An exception
    // from one stops the rest and the module call.
    return provideHomePresenter(module, playerServiceProvider.get(), appSessionProvider.get(), internetStatusSourceProvider.get(), followeeStoreProvider.get(), parseUserProvider.get(), globalPartiesLiveDataProvider.get(), publicPartiesLiveDataProvider.get(), discoveryAnalyticsHelperProvider.get(), musicServicesLiveDataProvider.get(), paywallGateProvider.get(), appLimitationFlagsProvider.get());
  }

  /**
   * Equivalent to the constructor; the argument order must match it exactly.
   */
  public static ProvideHomePresenterFactory create(AppModule module,
      Provider<PlayerService> playerServiceProvider,
      Provider<AppSessionState> appSessionProvider,
      Provider<InternetStatusSource> internetStatusSourceProvider,
      Provider<FolloweeStore> followeeStoreProvider,
      Provider<ParseUserProvider> parseUserProvider,
      Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider,
      Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider,
      Provider<DiscoveryAnalyticsHelper> discoveryAnalyticsHelperProvider,
      Provider<MusicServicesLiveData> musicServicesLiveDataProvider,
      Provider<PaywallGate> paywallGateProvider,
      Provider<AppLimitationFlags> appLimitationFlagsProvider) {
    return new ProvideHomePresenterFactory(module, playerServiceProvider, appSessionProvider, internetStatusSourceProvider, followeeStoreProvider, parseUserProvider, globalPartiesLiveDataProvider, publicPartiesLiveDataProvider, discoveryAnalyticsHelperProvider, musicServicesLiveDataProvider, paywallGateProvider, appLimitationFlagsProvider);
  }

  /**
   * Accepts resolved values directly, so a caller holding instances can bypass the Providers. Its
   * parameter order is the order the module method receives them.
   */
  public static HomeViewModel provideHomePresenter(AppModule instance,
      PlayerService playerService, AppSessionState appSessionState,
      InternetStatusSource internetStatusSource, FolloweeStore followeeStore,
      ParseUserProvider parseUserProvider, GlobalPartiesLiveData globalPartiesLiveData,
      PublicPartiesLiveData publicPartiesLiveData,
      DiscoveryAnalyticsHelper discoveryAnalyticsHelper,
      MusicServicesLiveData musicServicesLiveData, PaywallGate paywallGate,
      AppLimitationFlags appLimitationFlags) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideHomePresenter(playerService, appSessionState, internetStatusSource, followeeStore, parseUserProvider, globalPartiesLiveData, publicPartiesLiveData, discoveryAnalyticsHelper, musicServicesLiveData, paywallGate, appLimitationFlags), "Cannot return null from a non-@Nullable @Provides method");
  }
}
