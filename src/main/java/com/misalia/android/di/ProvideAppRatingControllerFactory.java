/*
 * Builds an AppRatingController for injection by passing the AppSessionState from contextProvider
 * to AppModule's provideRateAppPrompt. get() fetches the session state on each call and goes
 * through the static provideAppRatingController, so callers of get() and direct callers of the
 * static method get the same null check.
 */
package com.misalia.android.di;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.rating.AppRatingController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppRatingControllerFactory implements Provider<AppRatingController> {
  private final AppModule module;

  private final Provider<AppSessionState> contextProvider;

  public ProvideAppRatingControllerFactory(AppModule module, Provider<AppSessionState> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppRatingController get() {
    // contextProvider.get() runs on every call, and this factory keeps no instance between calls.
    return provideAppRatingController(module, contextProvider.get());
  }

  public static ProvideAppRatingControllerFactory create(AppModule module,
      Provider<AppSessionState> contextProvider) {
    return new ProvideAppRatingControllerFactory(module, contextProvider);
  }

  public static AppRatingController provideAppRatingController(AppModule instance,
      AppSessionState sessionState) {
    return Preconditions.checkNotNull(instance.provideRateAppPrompt(sessionState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
