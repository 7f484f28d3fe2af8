/*
 * Supplies an ImageLoader from AppModule.provideEmptyStateView for injection. get() on an instance
 * forwards its stored module to the static provideEmptyStateView, and both routes share one null
 * check.
 */
package com.misalia.android.di;

import com.misalia.android.ui.view.ImageLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideEmptyStateViewFactory implements Provider<ImageLoader> {
  private final AppModule module;

  public ProvideEmptyStateViewFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageLoader get() {
    return provideEmptyStateView(module);
  }

  public static ProvideEmptyStateViewFactory create(AppModule module) {
    return new ProvideEmptyStateViewFactory(module);
  }

  /**
   * If the module returns null, checkNotNull throws NullPointerException with the message below.
   */
  public static ImageLoader provideEmptyStateView(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideEmptyStateView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
