/*
 * Dagger factory that gets the AppContainer from a ProdUiModule instance by calling
 * provideAppContainer on each get. If that returns null, it throws a NullPointerException carrying
 * the message shown.
 */
package com.misalia.android.prod;

import com.misalia.android.home.AppContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProdUiModule_ProvideAppContainerFactory implements Factory<AppContainer> {
  private final ProdUiModule module;

  public ProdUiModule_ProvideAppContainerFactory(ProdUiModule module) {
    // This check runs only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AppContainer get() {
    return Preconditions.checkNotNull(
        module.provideAppContainer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppContainer> create(ProdUiModule module) {
    return new ProdUiModule_ProvideAppContainerFactory(module);
  }
}
