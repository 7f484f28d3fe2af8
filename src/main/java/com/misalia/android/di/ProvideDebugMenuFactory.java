/*
 * Exposes AppModule.provideDebugMenu as a static method that yields a non-null DebugConfigManager.
 * The class stores no module.
 */
package com.misalia.android.di;

import com.misalia.android.debug.DebugConfigManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDebugMenuFactory implements Provider<DebugConfigManager> {
  // This factory is only used through its static provider method.
  @Override
  public DebugConfigManager get() {
    throw new UnsupportedOperationException();
  }

  /**
   * The caller supplies the module, and a null result becomes a NullPointerException with this
   * message.
   */
  public static DebugConfigManager provideDebugMenu(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDebugMenu(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
