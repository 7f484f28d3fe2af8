/*
 * Supplies an InviteRecommendationsLiveData from AppModule.provideDiscoveryDataSource on each
 * get(). The factory keeps only the module, so whether callers share one instance depends entirely
 * on what that module method returns.
 */
package com.misalia.android.di;

import com.misalia.android.ui.home.discovery.livedata.InviteRecommendationsLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDiscoveryDataSourceFactory implements Provider<InviteRecommendationsLiveData> {
  private final AppModule module;

  public ProvideDiscoveryDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InviteRecommendationsLiveData get() {
    return proxyProvideDiscoveryDataSource(module);
  }

  public static ProvideDiscoveryDataSourceFactory create(AppModule module) {
    return new ProvideDiscoveryDataSourceFactory(module);
  }

  public static InviteRecommendationsLiveData proxyProvideDiscoveryDataSource(AppModule instance) {
    // A null from the module raises NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideDiscoveryDataSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
