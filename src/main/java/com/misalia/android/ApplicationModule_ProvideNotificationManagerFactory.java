/*
 * Supplies the support-library NotificationManagerCompat from ApplicationModule to the Dagger
 * graph, calling the module on every get() and refusing a null result.
 */
package com.misalia.android;

import android.support.v4.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNotificationManagerFactory
    implements Factory<NotificationManagerCompat> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNotificationManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationManagerCompat get() {  
    return Preconditions.checkNotNull(
        module.provideNotificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path matching the constructor; the given module is the one every later get()
   * delegates to.
   */
  public static Factory<NotificationManagerCompat> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNotificationManagerFactory(module);
  }
}
