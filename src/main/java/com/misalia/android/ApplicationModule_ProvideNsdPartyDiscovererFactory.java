/*
 * Provides the NSD party discoverer from ApplicationModule; each get() delegates to the module and
 * a null result stops injection with a NullPointerException.
 */
package com.misalia.android;

import com.misalia.android.discoverer.NsdPartyDiscoverer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNsdPartyDiscovererFactory
    implements Factory<NsdPartyDiscoverer> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNsdPartyDiscovererFactory(ApplicationModule module) {
    // Checked only with assertions enabled; otherwise a null module is stored and fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public NsdPartyDiscoverer get() {  
    return Preconditions.checkNotNull(
        module.provideNsdPartyDiscoverer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NsdPartyDiscoverer> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNsdPartyDiscovererFactory(module);
  }
}
