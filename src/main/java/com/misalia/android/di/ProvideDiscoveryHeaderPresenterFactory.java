/*
 * Builds a GlobalPartiesLiveData by passing a DiscoveredPartiesLiveData to
 * AppModule.provideDiscoveryHeaderPresenter. The input is held as a Provider and resolved only
 * inside get(), not at construction. Its type matches what ProvideDiscoveryStateFactory supplies.
 */
package com.misalia.android.di;

import com.misalia.android.ui.home.discovery.livedata.DiscoveredPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.GlobalPartiesLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDiscoveryHeaderPresenterFactory implements Provider<GlobalPartiesLiveData> {
  private final AppModule module;

  /**
   * Kept as a Provider, so it is not asked for a value until get() runs.
   */
  private final Provider<DiscoveredPartiesLiveData> discoveredPartiesProvider;

  public ProvideDiscoveryHeaderPresenterFactory(AppModule module,
      Provider<DiscoveredPartiesLiveData> discoveredPartiesProvider) {
    this.module = module;
    this.discoveredPartiesProvider = discoveredPartiesProvider;
  }

  @Override
  public GlobalPartiesLiveData get() {
    // The dependency is fetched first; if that throws, the module method is never reached.
    return provideDiscoveryHeaderPresenter(module, discoveredPartiesProvider.get());
  }

  public static ProvideDiscoveryHeaderPresenterFactory create(AppModule module,
      Provider<DiscoveredPartiesLiveData> discoveredPartiesProvider) {
    return new ProvideDiscoveryHeaderPresenterFactory(module, discoveredPartiesProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException with the message below.
   */
  public static GlobalPartiesLiveData provideDiscoveryHeaderPresenter(AppModule instance,
      DiscoveredPartiesLiveData discoveredPartiesLiveData) {
    return Preconditions.checkNotNull(instance.provideDiscoveryHeaderPresenter(discoveredPartiesLiveData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
