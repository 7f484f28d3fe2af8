/*
 * Supplies a DiscoveredPartiesLiveData from AppModule.provideDiscoveryState. This is the type
 * ProvideDiscoveryHeaderPresenterFactory consumes as its input.
 */
package com.misalia.android.di;

import com.misalia.android.ui.home.discovery.livedata.DiscoveredPartiesLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDiscoveryStateFactory implements Provider<DiscoveredPartiesLiveData> {
  private final AppModule module;

  public ProvideDiscoveryStateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DiscoveredPartiesLiveData get() {
    return provideDiscoveryState(module);
  }

  public static ProvideDiscoveryStateFactory create(AppModule module) {
    return new ProvideDiscoveryStateFactory(module);
  }

  /**
   * Forwards to the module and throws NullPointerException with the message below if the module
   * returns null.
   */
  public static DiscoveredPartiesLiveData provideDiscoveryState(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDiscoveryState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
