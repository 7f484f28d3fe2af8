package com.misalia.android.di;

import androidx.core.app.l_2;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an l_2 through AppModule.provideNotificationManager. Each get() asks the module again,
 * and nothing is cached here.
 */
public final class ProvideNotificationManagerFactory implements Provider<l_2> {
  private final AppModule module;

  public ProvideNotificationManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public l_2 get() {
    return provideNotificationManager(module);
  }

  public static ProvideNotificationManagerFactory create(AppModule module) {
    return new ProvideNotificationManagerFactory(module);
  }

  public static l_2 provideNotificationManager(AppModule instance) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(instance.provideNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
