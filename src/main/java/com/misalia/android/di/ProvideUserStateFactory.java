/*
 * Supplies the ParseUserProvider from AppModule.provideUserState on each get(), uncached, and
 * throws NullPointerException if it is null. AppInjector also declares an inject overload for
 * ParseUserProvider.
 */
package com.misalia.android.di;

import com.misalia.android.account.ParseUserProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUserStateFactory implements Provider<ParseUserProvider> {
  private final AppModule module;

  public ProvideUserStateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ParseUserProvider get() {
    return proxyProvideUserState(module);
  }

  public static ProvideUserStateFactory create(AppModule module) {
    return new ProvideUserStateFactory(module);
  }

  public static ParseUserProvider proxyProvideUserState(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserState(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
