/*
 * Supplies a DiscoveryAnalyticsHelper from AppModule.provideSearchState for injection. That type
 * is one of the inputs ProvideHomePresenterFactory needs.
 */
package com.misalia.android.di;

import com.misalia.android.ui.home.discovery.cards.DiscoveryAnalyticsHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSearchStateFactory implements Provider<DiscoveryAnalyticsHelper> {
  private final AppModule module;

  public ProvideSearchStateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DiscoveryAnalyticsHelper get() {
    return provideSearchState(module);
  }

  public static ProvideSearchStateFactory create(AppModule module) {
    return new ProvideSearchStateFactory(module);
  }

  /**
   * Forwards to the module; a null result becomes a NullPointerException with the message below,
   * so dependants never receive null.
   */
  public static DiscoveryAnalyticsHelper provideSearchState(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSearchState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
