/*
 * Supplies a Clock from AppModule.provideStorageInfo for injection. get() on an instance forwards
 * its stored module to the static provideStorageInfo, which does the call and the null check.
 */
package com.misalia.android.di;

import app.timesync.Clock;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStorageInfoFactory implements Provider<Clock> {
  private final AppModule module;

  public ProvideStorageInfoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Clock get() {
    return provideStorageInfo(module);
  }

  public static ProvideStorageInfoFactory create(AppModule module) {
    return new ProvideStorageInfoFactory(module);
  }

  /**
   * A null return from the module becomes a NullPointerException with the message below.
   */
  public static Clock provideStorageInfo(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideStorageInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
