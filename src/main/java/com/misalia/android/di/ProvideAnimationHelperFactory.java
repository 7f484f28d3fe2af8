/*
 * Supplies an OverlayQueue from AppModule.provideAnimationHelper for injection. get() on an
 * instance forwards its stored module to the static provideAnimationHelper, so both routes behave
 * alike.
 */
package com.misalia.android.di;

import com.misalia.android.ui.view.v1.OverlayQueue;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAnimationHelperFactory implements Provider<OverlayQueue> {
  private final AppModule module;

  public ProvideAnimationHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OverlayQueue get() {
    return provideAnimationHelper(module);
  }

  public static ProvideAnimationHelperFactory create(AppModule module) {
    return new ProvideAnimationHelperFactory(module);
  }

  /**
   * If the module returns null, checkNotNull throws NullPointerException with the message below
   * instead of passing null on.
   */
  public static OverlayQueue provideAnimationHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAnimationHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
