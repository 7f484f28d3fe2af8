/*
 * Supplies a PromptLogger from AppModule.provideAnalyticsStore for injection. get() on an instance
 * and the static provideAnalyticsStore both end in the same module call, so either route gives the
 * same result.
 */
package com.misalia.android.di;

import app.analytics.PromptLogger;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAnalyticsStoreFactory implements Provider<PromptLogger> {
  private final AppModule module;

  public ProvideAnalyticsStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PromptLogger get() {
    return provideAnalyticsStore(module);
  }

  public static ProvideAnalyticsStoreFactory create(AppModule module) {
    return new ProvideAnalyticsStoreFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException carrying the message below, so callers
   * never see null.
   */
  public static PromptLogger provideAnalyticsStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAnalyticsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
