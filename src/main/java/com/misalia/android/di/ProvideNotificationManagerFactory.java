/*
 * Supplies a NotificationManagerCompat from the module for injection, through get() or through the
 * static method. Both routes end in the same null-checked module call.
 */
package com.misalia.android.di;

import androidx.core.app.NotificationManagerCompat;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a NotificationManagerCompat through AppModule.provideNotificationManager. Each get() asks the module again,
 * and nothing is cached here.
 */
public final class ProvideNotificationManagerFactory implements Provider<NotificationManagerCompat> {
  private final AppModule module;

  public ProvideNotificationManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManager(module);
  }

  public static ProvideNotificationManagerFactory create(AppModule module) {
    return new ProvideNotificationManagerFactory(module);
  }

  /**
   * Callers holding a module can use this directly. A null return becomes a NullPointerException
   * with the message below.
   */
  public static NotificationManagerCompat provideNotificationManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
