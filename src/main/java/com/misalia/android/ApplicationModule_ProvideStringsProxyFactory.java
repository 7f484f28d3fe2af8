/*
 * Binds the proxy class from the common package, produced by the module's provideStringsProxy
 * method; each get() calls that method and null-checks the result.
 */
package com.misalia.android;

import com.misalia.android.common.MixpanelProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStringsProxyFactory implements Factory
    <com.misalia.android.common.MixpanelProxy> {

  private final ApplicationModule module;

  public ApplicationModule_ProvideStringsProxyFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Null from the module throws NullPointerException with this message rather than being injected.
   */
  @Override
  public MixpanelProxy get() {
    return Preconditions.checkNotNull(
        module.provideStringsProxy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.misalia.android.common.MixpanelProxy> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStringsProxyFactory(module);
  }
}
