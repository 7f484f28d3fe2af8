/*
 * Supplies the concrete party resolver from ApplicationModule to the Dagger graph, calling the
 * module on each get() and rejecting null.
 */
package com.misalia.android;

import com.misalia.android.discoverer.PartyResolverImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePartyResolverFactory
    implements Factory<PartyResolverImpl> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePartyResolverFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PartyResolverImpl get() {  
    return Preconditions.checkNotNull(
        module.providePartyResolver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory exactly as the constructor does, binding it to the given module.
   */
  public static Factory<PartyResolverImpl> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePartyResolverFactory(module);
  }
}
