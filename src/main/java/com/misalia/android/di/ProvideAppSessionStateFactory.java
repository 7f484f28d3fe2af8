/*
 * Supplies AppSessionState by calling AppModule's provideCommonServices, which takes no other
 * inputs; get() hands off to the static provideAppSessionState.
 */
package com.misalia.android.di;

import com.misalia.android.common.AppSessionState;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppSessionStateFactory implements Provider<AppSessionState> {
  private final AppModule module;

  public ProvideAppSessionStateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppSessionState get() {
    return provideAppSessionState(module);
  }

  public static ProvideAppSessionStateFactory create(AppModule module) {
    return new ProvideAppSessionStateFactory(module);
  }

  public static AppSessionState provideAppSessionState(AppModule instance) {
    // If provideCommonServices returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing null on to the graph.
    return Preconditions.checkNotNull(instance.provideCommonServices(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
