/*
 * Supplies an AndroidAuthManager from AppModule.provideDeviceTracker for injection. get() on an
 * instance forwards its stored module to the static provideDeviceTracker, which performs the null
 * check.
 */
package com.misalia.android.di;

import com.misalia.android.account.AndroidAuthManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeviceTrackerFactory implements Provider<AndroidAuthManager> {
  private final AppModule module;

  public ProvideDeviceTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AndroidAuthManager get() {
    return provideDeviceTracker(module);
  }

  public static ProvideDeviceTrackerFactory create(AppModule module) {
    return new ProvideDeviceTrackerFactory(module);
  }

  /**
   * If the module hands back null, checkNotNull throws NullPointerException with the message below
   * rather than returning it.
   */
  public static AndroidAuthManager provideDeviceTracker(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDeviceTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
