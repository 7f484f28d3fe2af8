/*
 * Supplies AppLimitationFlags by calling AppModule.provideAppLimitationFlags on every get(), with
 * no inputs and no caching, and turns a null into a NullPointerException.
 */
package com.misalia.android.di;

import com.misalia.shared.model.configuration.AppLimitationFlags;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppLimitationFlagsFactory implements Provider<AppLimitationFlags> {
  private final AppModule module;

  public ProvideAppLimitationFlagsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppLimitationFlags get() {
    return proxyProvideAppLimitationFlags(module);
  }

  public static ProvideAppLimitationFlagsFactory create(AppModule module) {
    return new ProvideAppLimitationFlagsFactory(module);
  }

  /**
   * Static, so code holding an AppModule can use it without a factory object; get() routes through
   * it with the stored module.
   */
  public static AppLimitationFlags proxyProvideAppLimitationFlags(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppLimitationFlags(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
